/*
 * Callback for a finished purchase flow. It does nothing once iabHelper is null. A failure goes to
 * reportBillingError and ends the purchase wait. A success looks up the Range keyed by the
 * purchase SKU, marks it checked, passes it to onUpgradePurchased and then ends the wait.
 */
package com.talnonix.weightlosstracker;

import com.talnonix.weightlosstracker.billing.IabResult;
import com.talnonix.weightlosstracker.billing.Purchase;
import com.talnonix.weightlosstracker.billing.PurchaseListener;

import org.acra.ACRA;

final class PurchaseFinishedListener implements PurchaseListener {
	final MainActivity activity;

	PurchaseFinishedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

		if (activity.iabHelper == null) {
			return;
		}

		if (result.isFailure()) {
			MainActivity.reportBillingError(activity, result.response);
			MainActivity.endPurchaseWait(activity);
			return;
		}

		Range newUpgrade = (Range) activity.purchases.get(purchase.sku);
		if (newUpgrade != null) {
			newUpgrade.checked = true;
			MainActivity.onUpgradePurchased(activity, newUpgrade);
			MainActivity.endPurchaseWait(activity);
		} else {
			// An unknown SKU only produces an ACRA report with a custom note.
			ACRA.getErrorReporter().putCustomData("MainActivity", "newUpgrade is null");
			ACRA.getErrorReporter().handleException(null);
		}
	}
}
