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

    if (this.listener != null) {
      this.listener.onAdImpression();
    }

    // The flag is set after tracking, so if trackImpression throws, a later call retries.
    this.trackImpression();
    this.impressionLogged = true;
    AnalyticsLogger.log(context, "Impression logged");
  }

  protected abstract void trackImpression();
}
