/*
 * Holds the billing state that the other classes of the package read and set. checkNotDisposed and
 * checkSetupDone throw IllegalStateException to guard operations; flagStartAsync and flagEndAsync
 * allow one async operation at a time. queryPurchases pages through the owned items into an
 * Inventory, handleActivityResult turns a purchase flow's result into an IabResult, and
 * getResponseDesc gives the text for any code through two tables.
 */
package com.talnonix.weightlosstracker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The app's client of the store's in-app billing service (API 3). MainActivity binds the service
 * and launches purchases itself; this class holds the state, the guards, the inventory query and
 * the purchase result, and verifies every purchase's signature with the app's public key.
 */
public class IabHelper {
	/**
	 * Entry i describes store code i, so the order must stay aligned with codes 0 to 8.
	 */
	private static final String[] RESPONSE_TEXTS = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
			+ "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
	/**
	 * Index k holds helper code -1000 - k, so -1003 sits at index 3.
	 */
	private static final String[] HELPER_TEXTS = ("0:OK/-1001:Remote exception during initialization/"
			+ "-1002:Bad response received/-1003:Purchase signature verification failed/"
			+ "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/"
			+ "-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
			+ "-1010:Invalid consumption attempt").split("/");

	public Context context;
	String signatureBase64;
	public boolean setupDone;
	boolean disposed;
	boolean asyncInProgress;
	String asyncOperation = "";
	public ServiceConnection serviceConnection;
	public IInAppBillingService service;
	public boolean subscriptionsSupported;
	public int requestCode;
	public PurchaseListener purchaseListener;
	public String purchasingItemType;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.signatureBase64 = base64PublicKey;
	}

	public void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Synchronized with flagEndAsync so two threads cannot both pass the check; each successful
	 * call must be paired with flagEndAsync, or later calls throw.
	 */
	public synchronized void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	public synchronized void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	/** Fills the inventory with the owned items whose signature verifies; returns the response code. */
	int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		// A null token asks for the first page; each page's INAPP_CONTINUATION_TOKEN asks for the
		// next, and the loop ends when the token is null or empty.
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
			int response = getResponseCodeFromBundle(owned);
			if (response != 0) {
				return response;
			}
			if (!owned.containsKey("INAPP_PURCHASE_ITEM_LIST") || !owned.containsKey("INAPP_PURCHASE_DATA_LIST")
					|| !owned.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
				// A page that reports success but lacks any of the three lists gives -1002;
				// purchases already added from earlier pages stay in the inventory.
				return -1002;
			}
			ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are read by the same index, so they must come in step;
			// an entry whose signature fails is skipped rather than failing the query.
			for (int i = 0; i < dataList.size(); i++) {
				if (verifyPurchase(signatureBase64, dataList.get(i), signatureList.get(i))) {
					Purchase purchase = new Purchase(dataList.get(i));
					inv.purchaseMap.put(purchase.sku, purchase);
				}
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continueToken != null && continueToken.length() > 0);
		return 0;
	}

	/** Handles the result of the purchase flow; returns false for results that are not its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns before the checks, so results of other requests pass through even on a disposed
		// helper.
		if (requestCode != this.requestCode) {
			return false;
		}
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		// Clears the async flag before the outcome is worked out, so failures below free the
		// helper too.
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		if (data == null) {
			result = new IabResult(-1002, "Null data in IAB result");
		} else if (resultCode == Activity.RESULT_OK && getResponseCodeFromIntent(data) == 0) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (purchaseData == null || dataSignature == null) {
				result = new IabResult(-1008, "IAB returned null purchaseData or dataSignature");
			} else if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
				result = new IabResult(-1003, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(0, "Success");
				} catch (JSONException e) {
					result = new IabResult(-1002, "Failed to parse purchase data.");
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(getResponseCodeFromIntent(data), "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(-1005, "User canceled.");
		} else {
			result = new IabResult(-1006, "Unknown purchase response.");
		}
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(result, purchase);
		}
		return true;
	}

	/** True only when the data carries a valid SHA1withRSA signature under the given public key. */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Any exception, from bad Base64 to a malformed key or signature, counts as not verified
		// instead of propagating.
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public static int getResponseCodeFromBundle(Bundle b) {
		// A missing RESPONSE_CODE counts as 0; an Integer is used as is, a Long is narrowed to
		// int, and any other type throws ClassCastException.
		Object o = b.get("RESPONSE_CODE");
		if (o == null) {
			return 0;
		}
		return o instanceof Integer ? ((Integer) o).intValue() : (int) ((Long) o).longValue();
	}

	static int getResponseCodeFromIntent(Intent i) {
		return getResponseCodeFromBundle(i.getExtras() == null ? new Bundle() : i.getExtras());
	}

	public static String getResponseDesc(int code) {
		// Worked case: -1003 gives index -1000 - (-1003) = 3, "-1003:Purchase signature
		// verification failed"; 4 gives RESPONSE_TEXTS[4]; 42 or -1042 falls through to
		// "42:Unknown" or "-1042:Unknown".
		if (code <= -1000 && -1000 - code < HELPER_TEXTS.length) {
			return HELPER_TEXTS[-1000 - code];
		}
		if (code >= 0 && code < RESPONSE_TEXTS.length) {
			return RESPONSE_TEXTS[code];
		}
		return code + ":Unknown";
	}
}
