/*
 * Bridges the Google Mobile Ads ad listener to the mediation NativeAdListener, turning a load
 * failure into an adapter error and an ad opening into a click.
 */
package com.facebook.ads.internal.mediation;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;

final class AdMobListener extends AdListener {

  final AdMobNativeAdapter adapter;
  final NativeAdListener listener;

  AdMobListener(final AdMobNativeAdapter adapter, final NativeAdListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  @Override
  public final void onAdFailedToLoad(final int error) {
    // The numeric error code is dropped, and every failure is reported as LOAD_FAILED.
    this.listener.onAdError(this.adapter, AdError.LOAD_FAILED);
  }

  @Override
  public final void onAdOpened() {
    this.listener.onAdClicked();
  }
}
