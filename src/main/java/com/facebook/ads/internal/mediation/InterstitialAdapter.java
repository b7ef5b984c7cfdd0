/*
 * Base type for interstitial mediation adapters. Subclasses load with an InterstitialAdListener
 * and report readiness, while the ad type is fixed to INTERSTITIAL for the registry's type check.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.facebook.ads.internal.types.AdType;

import java.util.Map;

public abstract class InterstitialAdapter implements MediatedAd {

  public abstract boolean isLoaded();

  public abstract void load(
      final Context context, final InterstitialAdListener listener, final Map config);

  @Override
  public final AdType getAdType() {
    return AdType.INTERSTITIAL;
  }
}
