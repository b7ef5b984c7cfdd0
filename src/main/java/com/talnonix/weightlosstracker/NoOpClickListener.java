/*
 * Click listener whose onClick performs no action; it only holds the activity passed to it.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// intentionally does nothing
	}
}
