package com.facebook.ads.internal.mediation;

import com.facebook.ads.internal.util.StringUtils;

import java.util.Locale;

/**
 * Providers known to mediation; UNKNOWN is the fallback.
 */
public enum MediationProvider {

  UNKNOWN,
  AN,
  ADMOB,
  INMOBI,
  YAHOO;

  /**
   * Case-insensitive lookup; null, empty or unmatched names give UNKNOWN. Upper-cases in English,
   * so the names match in every locale.
   */
  public static MediationProvider fromName(final String name) {
    MediationProvider provider;
    if (StringUtils.isNullOrEmpty(name)) {
      provider = MediationProvider.UNKNOWN;
    } else {
      try {
        provider = MediationProvider.valueOf(name.toUpperCase(Locale.ENGLISH));
      } catch (Exception e) {
        provider = MediationProvider.UNKNOWN;
      }
    }
    return provider;
  }
}
