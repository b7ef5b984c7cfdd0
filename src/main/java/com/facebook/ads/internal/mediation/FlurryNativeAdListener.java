/*
 * Pairs the Flurry native adapter with the mediation listener it reports to; both references are
 * fixed at construction.
 */
package com.facebook.ads.internal.mediation;

import com.flurry.android.ads.FlurryAdNativeListener;

final class FlurryNativeAdListener implements FlurryAdNativeListener {

  final FlurryNativeAd adapter;
  final NativeAdListener listener;

  FlurryNativeAdListener(final FlurryNativeAd adapter, final NativeAdListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }
}
