/*
 * Pager listener for the daily pages. Each selection sends a "RateF" screen view to the analytics
 * tracker. If pendingRateItem is above 0 and an ad view exists, it hides the pending ad and calls
 * attachAdView before storing the new position. Starting a drag hides the keyboard.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.view.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.talnonix.weightlosstracker.utils.AppUtils;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int tabPosition) {
		activity.tracker.enableAdvertisingIdCollection(true);
		activity.tracker.setScreenName("RateF");
		activity.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		if (activity.pendingRateItem > 0 && activity.hasAdView()) {
			new StringBuilder("ADS: page selected, position: ").append(activity.pendingRateItem);
			MainActivity.hidePendingAd(activity);
			activity.attachAdView();
		}
		// Stored after the check, so the next selection tests this position; position 0 never
		// triggers the ad step.
		activity.pendingRateItem = tabPosition;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			AppUtils.toggleKeyboard(activity.dailyPager, false);
		}
	}
}
