/*
 * Billing setup callback that first stores the response code in billingState. A failed setup or a
 * null iabHelper falls back to loadAds. Otherwise the helper is checked and flagged on this
 * thread, and an InventoryQueryRunnable holding the helper, serviceListener and a Handler runs on
 * a new thread.
 */
package com.talnonix.weightlosstracker;

import android.os.Handler;

import com.talnonix.weightlosstracker.billing.IabHelper;
import com.talnonix.weightlosstracker.billing.IabResult;
import com.talnonix.weightlosstracker.billing.InventoryListener;
import com.talnonix.weightlosstracker.billing.InventoryQueryRunnable;
import com.talnonix.weightlosstracker.billing.SetupListener;

final class InventoryQueryListener implements SetupListener {
	final MainActivity activity;

	InventoryQueryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(IabResult result) {
		activity.billingState = result.response;
		if (result.isFailure()) {
			activity.loadAds();
		} else if (activity.iabHelper == null){
			activity.loadAds();
		} else {
			IabHelper helper = activity.iabHelper;
			InventoryListener listener = activity.serviceListener;
			// Created here, on the calling thread, so the Handler is bound to this thread's Looper
			// rather than to the worker thread.
			Handler handler = new Handler();
			// These helper calls run in this order on this thread, all before the worker thread
			// starts.
			helper.checkNotDisposed();
			helper.checkSetupDone("queryInventory");
			helper.flagStartAsync("refresh inventory");
			new Thread(new InventoryQueryRunnable(helper, listener, handler)).start();
		}
	}
}
