package com.talnonix.weightlosstracker.billing;

/** Told on the main thread once the owned items are loaded. */
public interface InventoryListener {
	/**
	 * InventoryQueryRunnable skips this call once the helper is disposed.
	 */
	void onInventoryLoaded(IabResult result, Inventory inv);
}
