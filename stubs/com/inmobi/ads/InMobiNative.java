// Stand-in for the InMobi SDK's InMobiNative, under the name the app's code uses.
package com.inmobi.ads;

import android.view.View;

/**
 * A native ad that never loads: there is no ad network here, and the listener has no callbacks to
 * tell it so.
 */
public final class InMobiNative {

    /** Receives nothing: no ad ever loads here. */
    public interface NativeAdListener {
    }

    private final long placementId;
    private final NativeAdListener listener;

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
    }

    /** No ad is ever bound to a view here, so there is nothing to undo. */
    public static void unbind(View view) {
    }
}
