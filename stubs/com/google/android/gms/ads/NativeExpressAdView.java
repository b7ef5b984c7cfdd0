// Stand-in for Play services' NativeExpressAdView, under the name the app's code uses.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An ad slot that stays empty: there is no ad network here, so each load answers the listener, on
 * the main thread after the call returns, that no ad is available.
 */
public class NativeExpressAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        // Can be set again here; Play services throws once a size is already set.
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(noFill);
    }

    /** Nothing refreshes here, so there is nothing to hold. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed view answers no more loads. */
    public void destroy() {
        handler.removeCallbacks(noFill);
        adListener = null;
    }
}
