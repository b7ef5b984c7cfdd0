package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.facebook.ads.internal.types.AdType;

import java.util.Map;

/**
 * Base for banner adapters; getAdType is fixed to BANNER.
 */
public abstract class BannerAdapter implements MediatedAd {

  public abstract void load(
      final Context context, final BannerAdListener listener, final Map config);

  @Override
  final public AdType getAdType() {
    return AdType.BANNER;
  }
}
