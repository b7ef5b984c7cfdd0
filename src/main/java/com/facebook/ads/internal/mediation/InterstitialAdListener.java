/*
 * Callbacks an interstitial adapter uses to report loading, showing, impressions, clicks,
 * dismissal and errors back to mediation.
 */
package com.facebook.ads.internal.mediation;

public interface InterstitialAdListener {

  void onAdClicked();

  void onAdDismissed();

  void onAdError(final String error, final boolean useNative);

  void onAdImpression();

  void onAdLoaded(final InterstitialAdapter adapter);

  void onAdShown(final InterstitialAdapter adapter);
}
