/*
 * Runs once the service is bound: it stores the binder's interface on the IabHelper, probes in-app
 * and subscription support, sets setupDone, and tells the SetupListener once on each path, unless
 * the helper was disposed.
 */
package com.talnonix.weightlosstracker.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/** Takes the store's billing service once bound, checks it supports API 3 and reports the setup. */
public class BillingServiceConnection implements ServiceConnection {
	final IabHelper helper;
	final SetupListener listener;

	public BillingServiceConnection(IabHelper helper, SetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A helper disposed before the bind completes keeps no service, and its listener hears
		// nothing.
		if (helper.disposed) {
			return;
		}
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		String packageName = helper.context.getPackageName();
		try {
			int response = helper.service.isBillingSupported(3, packageName, "inapp");
			if (response != 0) {
				listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
				return;
			}
			// Subscription support is optional: a non-zero answer here only clears
			// subscriptionsSupported, and setup still succeeds.
			helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
			helper.setupDone = true;
		} catch (RemoteException e) {
			listener.onSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
			return;
		}
		listener.onSetupFinished(new IabResult(0, "Setup successful."));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.service = null;
	}
}
