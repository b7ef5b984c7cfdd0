// Stand-in for the Facebook ad SDK's AdWebView, under the name the app's code uses.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that remembers whether it has been destroyed.
 */
public class AdWebView extends WebView {

    public boolean destroyed;

    public AdWebView(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
