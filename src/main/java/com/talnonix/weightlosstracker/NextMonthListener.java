package com.talnonix.weightlosstracker;

import android.view.View;

import java.util.Calendar;

/**
 * Steps the viewed month forward by one and wraps from December to January of the next year.
 */
final class NextMonthListener
    implements android.view.View.OnClickListener
{

    NextMonthListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Setting day 1 means Jan 31 plus one month gives Feb 1 rather than rolling into March.
        if(fragment.calendar.get(Calendar.MONTH) >= fragment.calendar.getActualMaximum(Calendar.MONTH))
            fragment.calendar.set(fragment.calendar.get(Calendar.YEAR) + 1, fragment.calendar.getActualMinimum(Calendar.MONTH), 1);
        else
            // start on day 1 so a shorter month does not roll over
            fragment.calendar.set(fragment.calendar.get(Calendar.YEAR), 1 + fragment.calendar.get(Calendar.MONTH), 1);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
