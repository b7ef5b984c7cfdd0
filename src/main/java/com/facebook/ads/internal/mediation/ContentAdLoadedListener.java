/*
 * Receives a content ad from the Google Mobile Ads loader. It copies the ad's text and image URIs
 * into the owning AdMobNativeAdapter, marks the adapter loaded, then notifies its listener, so
 * both ad kinds reach callers through the same fields.
 */
package com.facebook.ads.internal.mediation;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

final class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {

  final AdMobNativeAdapter adapter;

  ContentAdLoadedListener(final AdMobNativeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onContentAdLoaded(final NativeContentAd ad) {
    final StringBuilder sb = new StringBuilder("Ad loaded: ");
    sb.append(ad.getHeadline());

    final AdMobNativeAdapter adapter = this.adapter;
    adapter.nativeAd = ad;
    adapter.adLoaded = true;

    adapter.headline = ad.getHeadline() != null ? ad.getHeadline().toString() : null;
    adapter.body = ad.getBody() != null ? ad.getBody().toString() : null;
    // Content ads have no store, so the advertiser name fills store here and the logo fills
    // iconUri below.
    adapter.store = ad.getAdvertiser() != null ? ad.getAdvertiser().toString() : null;
    adapter.callToAction = ad.getCallToAction() != null ? ad.getCallToAction().toString() : null;
    final List<NativeAd.Image> images = ad.getImages();
    // Only the first image is used, and a null or empty list leaves imageUri null.
    adapter.imageUri = images != null && images.size() > 0 ? images.get(0).getUri() : null;
    adapter.iconUri = ad.getLogo() != null ? ad.getLogo().getUri() : null;

    // Null after destroy, in which case the loaded fields are set but no callback fires.
    if (adapter.listener != null) {
      adapter.listener.onAdLoaded(adapter);
    }
  }
}
