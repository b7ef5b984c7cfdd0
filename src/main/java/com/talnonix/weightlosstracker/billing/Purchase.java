package com.talnonix.weightlosstracker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the store reports it: its JSON data, of which the SKU is read. */
public class Purchase {
	public String sku;

	Purchase(String json) throws JSONException {
		// A missing productId does not throw. Only malformed JSON does.
		sku = new JSONObject(json).optString("productId");
	}
}
