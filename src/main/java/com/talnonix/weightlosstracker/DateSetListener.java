package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Applies the picked date to the fragment's calendar and redraws. Only the month and year matter
 * for month mode.
 */
final class DateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    DateSetListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // Field 1 is YEAR, 2 is MONTH (zero based, as the picker supplies it) and 5 is
        // DAY_OF_MONTH.
        fragment.calendar.set(1, i);
        fragment.calendar.set(2, j);
        fragment.calendar.set(5, k);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
