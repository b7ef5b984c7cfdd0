package com.facebook.ads.internal.mediation;

/**
 * Receives viewability notifications.
 */
public abstract class ViewabilityListener {

  public abstract void onViewable();
}
