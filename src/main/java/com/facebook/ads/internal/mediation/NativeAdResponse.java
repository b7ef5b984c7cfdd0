package com.facebook.ads.internal.mediation;

/**
 * What the ad server answered for a native ad; the tracking URL receives the impression.
 */
public class NativeAdResponse {

  /**
   * Null until assigned; no constructor sets it.
   */
  public String trackingUrl;
}
