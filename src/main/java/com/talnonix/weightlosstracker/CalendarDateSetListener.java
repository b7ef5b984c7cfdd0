/*
 * Applies the date picked in the dialog to the fragment's calendar and redraws; DatePicker months
 * are zero-based like Calendar.MONTH, so monthOfYear is passed through unchanged.
 */
package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final CalendarFragment fragment;

    CalendarDateSetListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.updateCalendar();
    }
}
