package com.talnonix.weightlosstracker;

import android.view.View;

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
        // Field 1 is YEAR and field 2 is MONTH. The day is reset to 1 on both paths.
        if(fragment.calendar.get(2) <= fragment.calendar.getActualMinimum(2))
            fragment.calendar.set(fragment.calendar.get(1) - 1, fragment.calendar.getActualMaximum(2), 1);
        else
            // start on day 1 so a shorter month does not roll over
            fragment.calendar.set(fragment.calendar.get(1), fragment.calendar.get(2) - 1, 1);
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
}
