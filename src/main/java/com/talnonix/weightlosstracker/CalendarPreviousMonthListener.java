/*
 * Moves the fragment's calendar one month back and redraws. From January, the lowest month value,
 * it jumps to the 1st of December of the previous year; other months keep their day, clamped to
 * the new month's length.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

import java.util.Calendar;

final class CalendarPreviousMonthListener implements View.OnClickListener {

    private final CalendarFragment fragment;

    CalendarPreviousMonthListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (fragment.calendar.get(Calendar.MONTH) <= fragment.calendar.getActualMinimum
                (Calendar.MONTH)) {
            fragment.calendar.set(fragment.calendar.get(Calendar.YEAR) - 1, fragment.calendar
                    .getActualMaximum(Calendar.MONTH), 1);
        } else {
            // add() keeps the day inside the shorter month
            fragment.calendar.add(Calendar.MONTH, -1);
        }
        fragment.updateCalendar();
    }
}
