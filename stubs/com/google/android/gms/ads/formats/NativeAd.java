// Stand-in for Play services' native ad format base NativeAd, under the name the app's code uses.
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * A loaded native ad. None is ever loaded here (no ad network), so nothing makes one.
 */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Uri getUri();
    }
}
