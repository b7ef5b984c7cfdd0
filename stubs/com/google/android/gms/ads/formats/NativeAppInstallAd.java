// Stand-in for Play services' NativeAppInstallAd format, under the name the app's code uses.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * An app-install native ad. None is ever loaded here (no ad network).
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {

        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getStore();

    public abstract CharSequence getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();
}
