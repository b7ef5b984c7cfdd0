/*
 * Common contract for mediation adapters: report the ad type and release resources in destroy.
 */
package com.facebook.ads.internal.mediation;

import com.facebook.ads.internal.types.AdType;

public interface MediatedAd {

  AdType getAdType();

  void destroy();
}
