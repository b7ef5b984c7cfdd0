/*
 * Finds and creates mediation adapters by provider and ad type. A static initializer keeps only
 * configs whose class loads and subclasses the base adapter for its ad type. getAdapter maps a
 * provider name to one of those configs and instantiates its class by reflection. getNetworkNames
 * lists the available providers per ad type and caches the result after the first call.
 */
package com.facebook.ads.internal.mediation;

import com.facebook.ads.internal.types.AdType;
import com.facebook.ads.internal.util.CollectionUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AdapterRegistry {

  /**
   * Filled once during class initialization and only read afterwards.
   */
  private static final Set<AdapterConfig> registeredAdapters = new HashSet<AdapterConfig>();
  private static final Map<AdType, String> namesCache = new ConcurrentHashMap<AdType, String>();

  static {
    for (final AdapterConfig adapterConfig : AdapterConfig.getAll()) {
      final Class superClass;
      final AdType adType = adapterConfig.adType;
      // Ad types other than these three have no base class, so their configs are never registered.
      switch (adType) {
        case INTERSTITIAL:
          superClass = InterstitialAdapter.class;
          break;
        case BANNER:
          superClass = BannerAdapter.class;
          break;
        case NATIVE:
          superClass = NativeAdapter.class;
          break;
        default:
          superClass = null;
          break;
      }

      if (superClass == null) {
        continue;
      }

      // A preloaded class is used as is. Otherwise the name is resolved, and a class missing at
      // runtime simply leaves that config out.
      Class cls = adapterConfig.cachedClass;
      if (cls == null) {
        try {
          cls = Class.forName(adapterConfig.className);
        } catch (ClassNotFoundException e) {
          // Ignore
        }
      }

      // The subclass check keeps out any class that could not be cast to the adapter type its
      // config claims.
      if (cls != null && superClass.isAssignableFrom(cls)) {
        registeredAdapters.add(adapterConfig);
      }
    }
  }

  /**
   * Returns null when no registered config matches or when creating the instance fails, so no
   * exception reaches the caller.
   */
  private static MediatedAd instantiateAdapter(
      final MediationProvider provider, final AdType adType) {
    try {
      AdapterConfig adapterConfig = null;
      // The first match in HashSet iteration order wins, so if two configs shared a provider and
      // type, which one is chosen is not fixed.
      for (final AdapterConfig item : registeredAdapters) {
        if (item.provider == provider && item.adType == adType) {
          adapterConfig = item;
          break;
        }
      }

      if (adapterConfig == null || !registeredAdapters.contains(adapterConfig)) {
        return null;
      }

      Class cls = adapterConfig.cachedClass;
      if (cls == null) {
        cls = Class.forName(adapterConfig.className);
      }
      // newInstance needs an accessible no-argument constructor. If it is absent or throws, the
      // catch below returns null.
      return (MediatedAd) cls.newInstance();
    } catch (final Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static MediatedAd getAdapter(final String providerName, final AdType adType) {
    // Null, empty or unmatched names become UNKNOWN, which finds a config only if one is
    // registered under UNKNOWN.
    return instantiateAdapter(MediationProvider.fromName(providerName), adType);
  }

  public static String getNetworkNames(final AdType adType) {
    String commaDelimitedNetworkNames;
    // Each ad type is computed once. The registry does not change after class initialization, so
    // cached names stay valid.
    if (namesCache.containsKey(adType)) {
      commaDelimitedNetworkNames = namesCache.get(adType);
    } else {
      Set<String> networkNames = new HashSet<String>();
      for (AdapterConfig adapterConfig : registeredAdapters) {
        if (adapterConfig.adType == adType) {
          networkNames.add(adapterConfig.provider.toString());
        }
      }

      // For example, native configs for ADMOB and INMOBI give those two enum names joined by a
      // comma, in the set's iteration order rather than declaration order.
      commaDelimitedNetworkNames = CollectionUtils.join(networkNames, ",");
      namesCache.put(adType, commaDelimitedNetworkNames);
    }
    return commaDelimitedNetworkNames;
  }
}
