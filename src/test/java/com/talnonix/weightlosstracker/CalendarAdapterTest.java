package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The month grid inflates calendar_item for each cell: blank cells pad the first week, day cells
 * show the day number and the weight text loaded for that day.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void monthCellsShowDayAndWeight() {
        Calendar march2024 = Calendar.getInstance();
        // Any day in March will do: the grid covers the whole month, so its size is 5 blank cells
        // plus 31 days, 36 in all.
        march2024.set(2024, Calendar.MARCH, 20);
        CalendarAdapter adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(), march2024);
        // Weights are keyed by day of month, so key 5 is the weight shown on March 5.
        adapter.weights.put(5, "70.5");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // 2024-03-01 is a Friday: five blank cells, then 31 days.
        assertEquals(36, adapter.getCount());

        View blank = adapter.getView(0, null, parent);
        // A blank cell shows a lone space and an empty weight. Exact comparisons here must keep
        // that space, while the calendar tests trim it.
        assertEquals(" ", ((TextView) blank.findViewById(R.id.calendar_item_date)).getText().toString());
        assertEquals("", ((TextView) blank.findViewById(R.id.calendar_item_weight)).getText().toString());

        // Positions 0 to 4 are blanks and position 5 is day 1, so day 5 sits at position 5 + 4 =
        // 9.
        View fifth = adapter.getView(9, null, parent);
        assertEquals(" 5", ((TextView) fifth.findViewById(R.id.calendar_item_date)).getText().toString());
        assertEquals("70.5", ((TextView) fifth.findViewById(R.id.calendar_item_weight)).getText().toString());
    }
}
