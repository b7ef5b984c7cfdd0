/*
 * Click listener that opens a store listing by passing a fixed package name to
 * AppUtils.openStoreListing.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class HandyDiaryClickListener implements View.OnClickListener {
	final MainActivity activity;

	HandyDiaryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.openStoreListing(activity, "com.talnonix.handydiary");
	}
}
