package com.talnonix.weightlosstracker.billing;

import java.util.HashMap;
import java.util.Map;

/** The items the user owns, keyed by SKU. Only purchases whose signature verified are put here. */
public class Inventory {
	/**
	 * One entry per SKU; a later put replaces an earlier one.
	 */
	public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
