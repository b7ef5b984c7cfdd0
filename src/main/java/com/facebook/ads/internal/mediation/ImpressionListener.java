/*
 * Impression callback whose default does nothing, so subclasses override it only when needed.
 */
package com.facebook.ads.internal.mediation;

public abstract class ImpressionListener {

  public void onAdImpression() {}
}
