/*
 * Base type for native mediation adapters. Subclasses load with a NativeAdListener and report
 * readiness through isLoaded, and the ad type is fixed to NATIVE.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.facebook.ads.internal.types.AdType;

import java.util.Map;

public abstract class NativeAdapter implements MediatedAd {

  public abstract boolean isLoaded();

  public abstract void load(Context context, NativeAdListener listener, Map config);

  @Override
  public final AdType getAdType() {
    return AdType.NATIVE;
  }
}
