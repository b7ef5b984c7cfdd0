/*
 * Callbacks a native adapter uses to report a load, a failure with its error, and clicks.
 */
package com.facebook.ads.internal.mediation;

import com.facebook.ads.AdError;

public interface NativeAdListener {

  void onAdError(NativeAdapter adapter, AdError error);

  void onAdLoaded(NativeAdapter adapter);

  void onAdClicked();
}
