package com.talnonix.weightlosstracker.billing;

/** Told once a purchase flow ends; the purchase is null when it failed. */
public interface PurchaseListener {
	/**
	 * Called after the async flag is cleared, so it may start another flow.
	 */
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
