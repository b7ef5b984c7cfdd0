package com.talnonix.weightlosstracker;

import android.view.View;

import java.util.Calendar;

/**
 * Steps the viewed month back by one and wraps from January to December of the previous year.
 */
final class PreviousMonthListener
    implements android.view.View.OnClickListener
{

    PreviousMonthListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The day is reset to 1 on both paths.
        if(fragment.calendar.get(Calendar.MONTH) <= fragment.calendar.getActualMinimum(Calendar.MONTH))
            fragment.calendar.set(fragment.calendar.get(Calendar.YEAR) - 1, fragment.calendar.getActualMaximum(Calendar.MONTH), 1);
        else
            // start on day 1 so a shorter month does not roll over
            fragment.calendar.set(fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH) - 1, 1);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
