/*
 * Receives an app-install ad from the Google Mobile Ads loader. It copies the ad's text and image
 * URIs into the owning AdMobNativeAdapter, marks the adapter loaded, then tells the adapter's
 * listener.
 */
package com.facebook.ads.internal.mediation;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.List;

final class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

  final AdMobNativeAdapter adapter;

  AppInstallAdLoadedListener(final AdMobNativeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onAppInstallAdLoaded(final NativeAppInstallAd ad) {
    final StringBuilder sb = new StringBuilder("Ad loaded: ");
    sb.append(ad.getHeadline());

    final AdMobNativeAdapter adapter = this.adapter;
    // nativeAd and adLoaded are set before the callback, so isLoaded already returns true inside
    // onAdLoaded.
    adapter.nativeAd = ad;
    adapter.adLoaded = true;

    // Any text asset can be absent; a null stays null rather than becoming the string "null".
    adapter.headline = ad.getHeadline() != null ? ad.getHeadline().toString() : null;
    adapter.body = ad.getBody() != null ? ad.getBody().toString() : null;
    adapter.store = ad.getStore() != null ? ad.getStore().toString() : null;
    adapter.callToAction = ad.getCallToAction() != null ? ad.getCallToAction().toString() : null;

    final List<NativeAd.Image> images = ad.getImages();
    // Only the first image is kept, and a null or empty list leaves imageUri null.
    adapter.imageUri = images != null && images.size() > 0 ? images.get(0).getUri() : null;
    adapter.iconUri = ad.getIcon() != null ? ad.getIcon().getUri() : null;

    // destroy sets the listener to null, so an ad arriving afterwards fills fields but notifies no
    // one.
    if (adapter.listener != null) {
      adapter.listener.onAdLoaded(adapter);
    }
  }
}
