/*
 * One polling step of a ViewabilityChecker, reached through a reference that can come back null.
 * The step checks visibility, fires the listener on each change to visible, and schedules the next
 * step.
 */
package com.facebook.ads.internal.mediation;

import android.view.View;

import com.facebook.ads.internal.util.AnalyticsLogger;
import com.facebook.ads.internal.util.WeakReferenceTask;

final class ViewabilityTask extends WeakReferenceTask {

  @Override
  public final void run() {
    // A cleared reference ends polling, because no further post is made.
    final ViewabilityChecker checker = (ViewabilityChecker) this.reference.get();
    if (checker == null) {
      return;
    }

    final View view = checker.view;
    final ViewabilityListener listener = checker.listener;
    if (view == null || listener == null) {
      return;
    }

    final boolean visible =
        AnalyticsLogger.isViewable(checker.context, view, checker.minVisiblePercent);
    // Only a change from not visible to visible fires the listener. Staying visible across polls
    // calls onViewable once, while hiding and showing again calls it again.
    if (visible && !checker.wasVisible) {
      listener.onViewable();
      // With onlyOnce set, polling stops after the first call and wasVisible is left unchanged.
      if (checker.onlyOnce) {
        return;
      }
    }

    checker.wasVisible = visible;
    // At the default 1000 ms, the check repeats about once a second until stop is called or the
    // checker is gone.
    checker.handler.postDelayed(checker.pollRunnable, checker.pollIntervalMillis);
  }

  public ViewabilityTask(final ViewabilityChecker checker) {
    super(checker);
  }
}
