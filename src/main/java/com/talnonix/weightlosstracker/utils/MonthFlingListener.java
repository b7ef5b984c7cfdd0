/*
 * Turns a horizontal fling into a one-month step on a Calendar that the caller supplies and keeps
 * sharing, then tells the fragment through MonthChangeListener. A right-to-left swipe moves
 * forward and a left-to-right swipe moves back. Flings that are too steep, too short or too slow
 * are ignored. Exceptions are reported to ACRA rather than thrown, and the return value tells the
 * GestureDetector whether the fling was used.
 */
package com.talnonix.weightlosstracker.utils;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Calendar;

import com.talnonix.weightlosstracker.listeners.MonthChangeListener;

import org.acra.ACRA;

/**
 * Turns horizontal swipes into month changes on the shared calendar and notifies the fragment,
 * which must implement MonthChangeListener.
 */
public final class MonthFlingListener extends GestureDetector.SimpleOnGestureListener {

  private MonthChangeListener listener;
  private Calendar calendar;

  public MonthFlingListener(Fragment fragment, Calendar calendar) {
    this.calendar = calendar;
    try {
      // Fails at construction, not at the first fling, when the fragment lacks
      // MonthChangeListener.
      listener = (MonthChangeListener) fragment;
    } catch (ClassCastException e) {
      throw new ClassCastException(fragment.toString()
              + " must implement FlingListener");
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    boolean flingAccepted = false;

    try {
      // Null events are rejected before any coordinate is read.
      if (e1 == null || e2 == null) {
        return false;
      }

      float deltaVerticalMove = Math.abs(e1.getY() - e2.getY());
      // Signed value, positive when the finger moved left: start x 300 and end x 150 give 150,
      // which takes the forward branch.
      float deltaHorizontalMove = e1.getX() - e2.getX();

      // More than 200 px of vertical drift rejects the fling, whatever its horizontal travel.
      if (deltaVerticalMove > 200) { // too inclined to account for
        return false;
      }

      if (deltaHorizontalMove > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        // forward

        if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
          // From the last month, go to the first month of the next year, day 1.
          calendar.set(calendar.get(Calendar.YEAR) + 1, calendar.getActualMinimum(Calendar.MONTH), 1);
        } else {
          // add() keeps the day inside the shorter month
          calendar.add(Calendar.MONTH, 1);
        }
        // Called after the calendar has changed, so the listener sees the new month.
        listener.onMonthChanged();
        flingAccepted = true;

      } else if (-deltaHorizontalMove > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        // backward

        if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
          // Mirrors the forward case: from January, go to December of the previous year, day 1.
          calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.getActualMaximum(Calendar.MONTH), 1);
        } else {
          calendar.add(Calendar.MONTH, -1);
        }
        listener.onMonthChanged();
        flingAccepted = true;
      }
    } catch (Exception e) {
      ACRA.getErrorReporter().handleException(e);
    }
    // False when the fling was rejected or an exception was caught.
    return flingAccepted;
  }

  /**
   * Minimum horizontal travel in pixels.
   */
  private static final int SWIPE_MIN_DISTANCE = 80;

  /**
   * Minimum horizontal speed in pixels per second, compared against the absolute value of
   * velocityX.
   */
  private static final int SWIPE_THRESHOLD_VELOCITY = 200;

}
