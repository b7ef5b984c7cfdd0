/*
 * Holds the state for polling whether a view is visible enough. ViewabilityTask reads the view,
 * threshold and listener from here, records the last result in wasVisible, and reposts
 * pollRunnable on the handler every pollIntervalMillis. The first post must come from the caller,
 * and stop cancels any pending one.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class ViewabilityChecker {

  final View view;
  final ViewabilityListener listener;
  final Context context;
  final int minVisiblePercent;
  final boolean onlyOnce;

  public int visibleMillis = 0;
  public int pollIntervalMillis = 1000;
  boolean wasVisible;
  /**
   * The no-argument Handler binds to the constructing thread's Looper, so construction needs a
   * Looper thread and polls run there.
   */
  final public Handler handler = new Handler();
  public final Runnable pollRunnable = new ViewabilityTask(this);

  public ViewabilityChecker(final Context context, final View view, final int minPercent,
      final ViewabilityListener viewabilityListener) {
    this(context, view, minPercent, viewabilityListener, (byte) 0);
  }

  private ViewabilityChecker(
      final Context context,
      final View view,
      final int minVisiblePercent,
      final ViewabilityListener listener,
      byte marker) {
    this.context = context;
    this.view = view;
    this.minVisiblePercent = minVisiblePercent;
    this.listener = listener;
    this.onlyOnce = false;
  }

  /**
   * Removing the pending callback ends the loop, since each run schedules the next one.
   */
  public final void stop() {
    this.handler.removeCallbacks(this.pollRunnable);
  }
}
