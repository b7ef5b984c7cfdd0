/*
 * Marks the new-features proposal as shown in preferences, committing before the dialog appears,
 * then shows the new-features dialog with its message resource.
 */
package com.talnonix.weightlosstracker;

final class ProposeFeaturesRunnable implements Runnable {
	final MainActivity activity;

	ProposeFeaturesRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppPreferences prefs = activity.appPrefs;
		prefs.editor.putBoolean("view_all_features_proposed", true);
		prefs.editor.commit();
		String content = activity.getResources().getString(R.string.upgrade_new_features_message);
		MainActivity.showNewFeaturesDialog(activity, content);
	}
}
