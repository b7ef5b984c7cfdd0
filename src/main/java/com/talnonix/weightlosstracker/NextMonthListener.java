package com.talnonix.weightlosstracker;

import android.view.View;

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
        // Field 1 is YEAR and field 2 is MONTH. Setting day 1 means Jan 31 plus one month gives
        // Feb 1 rather than rolling into March.
        if(fragment.calendar.get(2) >= fragment.calendar.getActualMaximum(2))
            fragment.calendar.set(fragment.calendar.get(1) + 1, fragment.calendar.getActualMinimum(2), 1);
        else
            // start on day 1 so a shorter month does not roll over
            fragment.calendar.set(fragment.calendar.get(1), 1 + fragment.calendar.get(2), 1);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
