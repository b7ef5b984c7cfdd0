/*
 * Full-screen dialog that turns Back into a double-press exit: each press sets backPressedOnce,
 * shows a short toast and posts ExitResetRunnable to clear the flag after 2000 ms, and a press
 * while the flag is still set finishes the host activity.
 */
package com.talnonix.weightlosstracker;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

final class LockDialog extends Dialog {
	final LockDialogFragment fragment;

	LockDialog(LockDialogFragment fragment, Context context, int theme) {
		super(context, theme);
		this.fragment = fragment;
	}

	@Override
	public final void onBackPressed() {
		// getActivity can be null once detached, in which case finish is skipped.
		if (fragment.backPressedOnce && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
		fragment.backPressedOnce = true;
		fragment.listener.showToast(Toast.LENGTH_SHORT, R.string.double_back_exit);
		new Handler().postDelayed(new ExitResetRunnable(this), 2000);
	}
}
