/*
 * Callback for a finished inventory query. With no iabHelper or a failed result it falls back to
 * loadAds. Otherwise it marks as checked each Range in activity.purchases whose key appears in the
 * inventory's purchaseMap, then calls onInventoryLoaded and endPurchaseWait in that order.
 */
package com.talnonix.weightlosstracker;

import com.talnonix.weightlosstracker.billing.IabResult;
import com.talnonix.weightlosstracker.billing.Inventory;
import com.talnonix.weightlosstracker.billing.InventoryListener;

import java.util.Set;

final class InventoryLoadedListener implements InventoryListener {
	final MainActivity activity;

	InventoryLoadedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInventoryLoaded(IabResult result, Inventory inv) {
		if (activity.iabHelper == null) {
			activity.loadAds();
			return;
		}
		if (result.isFailure()) {
			activity.loadAds();
			return;
		}
		for (String key : (Set<String>) activity.purchases.keySet()) {
			// Keys absent from purchaseMap leave their Range untouched; checked is never cleared
			// here.
			if ((inv.purchaseMap.get(key)) != null) {
				Range upgrade = (Range) activity.purchases.get(key);
				upgrade.checked = true;
				new StringBuilder("User has ").append(activity.getString(upgrade.from));
			}
		}
		MainActivity.onInventoryLoaded(activity);
		MainActivity.endPurchaseWait(activity);
	}
}
