/*
 * Receives the date chosen in the picker that OpenDatePickerListener opens. It moves the
 * fragment's shared calendar to that date and redraws the chart, so the month view follows the
 * choice.
 */
package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    DateSetListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The month is zero based, as the picker supplies it.
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
