/*
 * When the value from activity.d().e() is zero or less, it passes ic_menu_24 through
 * activity.e().a().a and restores the app-name title; otherwise it passes ic_arrow_back_24 and
 * leaves the title unchanged.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.FragmentManager;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
	final MainActivity activity;

	BackStackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBackStackChanged() {
		if (activity.d().e() <= 0) {
			activity.e().a().a(R.drawable.ic_menu_24);
			activity.setTitle(R.string.app_name);
		} else {
			activity.e().a().a(R.drawable.ic_arrow_back_24);
		}
	}
}
