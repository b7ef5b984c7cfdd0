/*
 * Flips the fragment's passwordMode and redraws through updateMode, so each click alternates
 * between password entry and security answer.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener {
	final LockDialogFragment fragment;

	ModeToggleListener(LockDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.passwordMode = !fragment.passwordMode;
		fragment.updateMode(fragment.passwordMode);
	}
}
