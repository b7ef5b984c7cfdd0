package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.facebook.ads.internal.util.AnalyticsLogger;

/**
 * Logs an impression at most once per instance.
 */
public abstract class ImpressionTracker {

  protected final ImpressionListener listener;
  private final Context context;

  private boolean impressionLogged;

  public ImpressionTracker(final Context context,
      final ImpressionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  final public void logImpression() {
    // Repeated calls return here, so the listener and tracking fire only once.
    if (this.impressionLogged) {
      return;
    }

    // The flag is set after tracking, so if trackImpression throws or is not ready yet, a later
    // call retries.
    if (!this.trackImpression()) {
      return;
    }
    if (this.listener != null) {
      this.listener.onAdImpression();
    }
    this.impressionLogged = true;
    AnalyticsLogger.log(context, "Impression logged");
  }

  /** Returns whether the impression was tracked. */
  protected abstract boolean trackImpression();
}
