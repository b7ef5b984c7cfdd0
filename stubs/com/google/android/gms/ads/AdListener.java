// Stand-in for Play services' ads AdListener, under the name the app's code uses.
package com.google.android.gms.ads;

/**
 * Receives the outcome of an ad load; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
