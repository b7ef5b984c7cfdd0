// Stand-in for Play services' NativeContentAd format, under the name the app's code uses.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A content native ad. None is ever loaded here (no ad network).
 */
public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {

        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getAdvertiser();

    public abstract CharSequence getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getLogo();
}
