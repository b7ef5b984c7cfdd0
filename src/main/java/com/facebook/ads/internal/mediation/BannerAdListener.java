package com.facebook.ads.internal.mediation;

/**
 * Callbacks from a banner adapter to its owner. No banner adapter exists, so none is called yet.
 */
public interface BannerAdListener {
}
