/*
 * Keeps slot 1 of adContainer in step with ad loading: a successful load removes any view at index
 * 1, and a failed load puts a house ad view there if the slot is empty.
 */
package com.talnonix.weightlosstracker;

import com.google.android.gms.ads.AdListener;

import org.acra.ACRA;

final class AdStatusListener extends AdListener {

	final MainActivity activity;

	AdStatusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded() {
		if (activity.adContainer.getChildAt(1) != null) {
			activity.adContainer.removeViewAt(1);
		}
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		if (activity.adContainer.getChildAt(1) == null) {
			activity.adContainer.addView(MainActivity.createHouseAdView(activity), 1);
		}

		// Only error codes 0 and 1 go to ACRA, with the code attached as custom data; other
		// failures just show the house ad.
		if (errorCode == 0 || errorCode == 1) {
			ACRA.getErrorReporter().putCustomData("ADMOB Error", "errorCode: " + errorCode);
			ACRA.getErrorReporter().handleException(null);
		}
	}
}
