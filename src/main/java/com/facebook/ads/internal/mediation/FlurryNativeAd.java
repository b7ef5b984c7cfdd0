package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.flurry.android.ads.FlurryAdNative;

import java.util.Map;

/**
 * Native adapter backed by the Flurry SDK (provider YAHOO).
 */
public class FlurryNativeAd extends NativeAdapter {

  private static final String TAG = FlurryNativeAd.class.getSimpleName();

  private static final String AD_SPACE = "YOUR_FLURRY_AD_SPACE";

  private FlurryAdNative nativeAd;

  /**
   * Destroys the Flurry ad, so isLoaded returns false.
   */
  @Override
  public final void destroy() {
    if (this.nativeAd != null) {
      this.nativeAd.destroy();
    }
    // Cleared after the null check, so a second destroy call does nothing.
    this.nativeAd = null;
  }

  /**
   * The listener is handed to the Flurry ad before fetching so callbacks can reach it.
   */
  @Override
  public final void load(final Context context, final NativeAdListener listener, final Map config) {
    // Each load creates a new Flurry ad; config is not read.
    this.nativeAd = new FlurryAdNative(context, AD_SPACE);
    this.nativeAd.setListener(new FlurryNativeAdListener(this, listener));
    this.nativeAd.fetchAd();
  }

  /**
   * Loaded once the Flurry ad is ready to show.
   */
  @Override
  public final boolean isLoaded() {
    // Checked for null first because destroy clears the field and load may not have run yet.
    return this.nativeAd != null && this.nativeAd.isReady();
  }
}
