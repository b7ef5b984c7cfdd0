/*
 * Feeds the grid's touch events to the fragment's gesture detector; when the detector reports an
 * event handled, the grid's own handling of that event is skipped.
 */
package com.talnonix.weightlosstracker;

import android.view.MotionEvent;
import android.view.View;

final class CalendarTouchListener implements View.OnTouchListener {

    private final CalendarFragment fragment;

    CalendarTouchListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
