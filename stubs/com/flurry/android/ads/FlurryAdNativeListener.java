// Stand-in for the Flurry SDK's FlurryAdNativeListener, under the name the app's code uses.
package com.flurry.android.ads;

/**
 * Receives nothing: no Flurry ad ever loads here.
 */
public interface FlurryAdNativeListener {
}
