/*
 * Calls queryPurchases into a fresh Inventory, turns a RemoteException into -1001 and a
 * JSONException into -1002, clears the async flag, and posts the listener call to the handler's
 * thread.
 */
package com.talnonix.weightlosstracker.billing;

import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;

/** Queries the owned items off the main thread and posts the result back through the handler. */
public class InventoryQueryRunnable implements Runnable {
	final IabHelper helper;
	final InventoryListener listener;
	final Handler handler;

	public InventoryQueryRunnable(IabHelper helper, InventoryListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		final Inventory inv = new Inventory();
		int response;
		try {
			response = helper.queryPurchases(inv);
		} catch (RemoteException e) {
			response = -1001;
		} catch (JSONException e) {
			response = -1002;
		}
		// Cleared before the post, so the listener may start another async operation at once; a
		// helper disposed meanwhile gets no callback.
		helper.flagEndAsync();
		final IabResult result = new IabResult(response, response == 0 ? "Inventory refresh successful."
				: "Error refreshing inventory (querying owned items).");
		if (!helper.disposed && listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInventoryLoaded(result, inv);
				}
			});
		}
	}
}
