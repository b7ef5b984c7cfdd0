// Stand-in for the Flurry SDK's FlurryAdNative, under the name the app's code uses.
package com.flurry.android.ads;

import android.content.Context;

/**
 * A native ad for one ad space. There is no ad network here: a fetch brings no ad, so it is never
 * ready.
 */
public final class FlurryAdNative {

    private final String adSpace;
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad; none comes. */
    public void fetchAd() {
    }

    /**
     * The SDK's turns true once an ad arrives.
     */
    public boolean isReady() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
