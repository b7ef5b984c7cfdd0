/*
 * Runnable that calls attachAdView when the activity reports hasAdView, then always stores the
 * pager's current item in pendingRateItem.
 */
package com.talnonix.weightlosstracker;

final class AdShowRunnable implements Runnable {
	final MainActivity activity;

	AdShowRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.hasAdView()) {
			activity.attachAdView();
		}
		activity.pendingRateItem = activity.dailyPager.getCurrentItem();
	}
}
