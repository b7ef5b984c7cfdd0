/*
 * Runnable that calls MainActivity.resetBackPressed with the activity it was given, each time it
 * runs.
 */
package com.talnonix.weightlosstracker;

final class BackPressResetRunnable implements Runnable {
	final MainActivity activity;

	BackPressResetRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.resetBackPressed(activity);
	}
}
