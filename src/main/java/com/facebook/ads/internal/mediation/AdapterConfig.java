package com.facebook.ads.internal.mediation;

import com.facebook.ads.internal.types.AdType;

import java.util.Arrays;
import java.util.List;

/**
 * The table of known adapters: provider, ad type and the adapter class, named so that a missing
 * class only drops its entry from the registry.
 */
public enum AdapterConfig {

  /**
   * Each constant pairs a provider and ad type with an adapter class name; the class is looked up
   * by name, not referenced directly.
   */
  ADMOB_NATIVE(MediationProvider.ADMOB, AdType.NATIVE,
      "com.facebook.ads.internal.mediation.AdMobNativeAdapter"),
  INMOBI_NATIVE(MediationProvider.INMOBI, AdType.NATIVE,
      "com.facebook.ads.internal.mediation.InMobiNativeAdapter"),
  /**
   * The YAHOO entry names FlurryNativeAd, whose class name does not follow the provider name.
   */
  YAHOO_NATIVE(MediationProvider.YAHOO, AdType.NATIVE,
      "com.facebook.ads.internal.mediation.FlurryNativeAd");

  final MediationProvider provider;
  final AdType adType;
  final String className;
  /**
   * Null until a class is at hand; the registry then loads className.
   */
  Class cachedClass;

  AdapterConfig(final MediationProvider provider, final AdType adType, final String className) {
    this.provider = provider;
    this.adType = adType;
    this.className = className;
  }

  public static List<AdapterConfig> getAll() {
    // A fixed-size list over a fresh copy of values(); callers cannot add or remove entries.
    return Arrays.asList(AdapterConfig.values());
  }
}
