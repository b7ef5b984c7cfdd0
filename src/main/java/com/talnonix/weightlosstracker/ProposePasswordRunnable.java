/*
 * Records in preferences that the password was proposed, committing synchronously, then hands off
 * to MainActivity.proposeLock.
 */
package com.talnonix.weightlosstracker;

final class ProposePasswordRunnable implements Runnable {
	final MainActivity activity;

	ProposePasswordRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppPreferences prefs = activity.appPrefs;
		prefs.editor.putBoolean("password_proposed", true);
		prefs.editor.commit();
		MainActivity.proposeLock(activity);
	}
}
