/*
 * Native mediation adapter over the Google Mobile Ads SDK. load reads the ad unit id from the
 * config and builds an AdLoader. The loader's content-ad and app-install-ad listeners fill this
 * adapter's ad fields and notify the listener, and its ad listener reports errors and clicks.
 * isLoaded becomes true once either loaded listener has run. destroy restores the host view and
 * clears all state, so the adapter reads as not loaded afterwards.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.util.StringUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Map;

import org.json.JSONObject;

public class AdMobNativeAdapter extends NativeAdapter {

  static final String TAG = AdMobNativeAdapter.class.getSimpleName();

  /**
   * Package-private so the loaded listeners can write these fields directly; they set nativeAd and
   * adLoaded together.
   */
  NativeAdListener listener;
  private NativeAdView nativeAdView;
  boolean adLoaded;
  NativeAd nativeAd;

  private View adView;

  // Ad Data
  String headline;
  String body;
  String callToAction;
  Uri imageUri;
  Uri iconUri;
  String store;

  @Override
  public final void destroy() {
    if (this.adView != null) {
      final ViewGroup parent = (ViewGroup) this.adView.getParent();
      // If the ad view sits inside a content or app-install ad wrapper, the wrapper is removed and
      // the ad view goes back into the grandparent at the wrapper's old index, so the host layout
      // keeps its order.
      if (parent instanceof NativeContentAdView || parent instanceof NativeAppInstallAdView) {
        final ViewGroup grandParent = (ViewGroup) parent.getParent();
        if (grandParent != null) {
          final int index = grandParent.indexOfChild(parent);
          // The ad view must leave the wrapper before addView, because Android refuses to add a
          // view that still has a parent.
          AdMobNativeAdapter.detachFromParent(this.adView);
          AdMobNativeAdapter.detachFromParent(parent);
          grandParent.addView(this.adView, index);
        }
      }
      this.adView = null;
    }
    this.nativeAdView = null;
    this.listener = null;
    this.nativeAd = null;
    this.adLoaded = false;
    this.imageUri = this.iconUri = null;
    this.headline = this.body = this.callToAction = this.store = null;
  }

  private static void detachFromParent(final View child) {
    if (child == null) {
      return;
    }

    final ViewGroup parent = (ViewGroup) child.getParent();
    if (parent != null) {
      parent.removeView(child);
    }
  }

  @Override
  public final void load(final Context context, final NativeAdListener listener, final Map data) {
    // data must map "data" to a JSONObject. optString returns an empty string for a missing
    // ad_unit_id, and the check below catches that.
    final JSONObject config = (JSONObject) data.get("data");
    final String adUnitId = config.optString("ad_unit_id");
    if (StringUtils.isNullOrEmpty(adUnitId)) {
      listener.onAdError(this, AdError.MISSING_AD_UNIT_ID);
      return;
    }

    // Stored so the loaded listeners can notify it once an ad arrives.
    this.listener = listener;
    final AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
    final AdMobNativeAdapter adapter = this;
    final AdLoader adLoader =
        builder.forContentAd(new ContentAdLoadedListener(adapter))
            .forAppInstallAd(new AppInstallAdLoadedListener(adapter))
            .withAdListener(new AdMobListener(adapter, listener)).build();
    // Loading is asynchronous, and results come back only through the listeners registered above.
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public final boolean isLoaded() {
    return this.adLoaded && this.nativeAd != null;
  }
}
