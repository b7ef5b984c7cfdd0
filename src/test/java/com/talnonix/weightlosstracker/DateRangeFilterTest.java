/*
 * Checks that a date range picked in the date range dialog ends up in AppPreferences. It builds
 * MainActivity, shows the filters dialog and opens the date range dialog from its range title. It
 * then checks "last week" and confirms both dialogs through their click listeners, inner dialog
 * first. The stored range id, start date and end date are then compared with values worked out
 * from today's date.
 */
package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.talnonix.weightlosstracker.utils.DateUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list filters: a range chosen in the date range dialog goes through MainActivity back into
 * the filters dialog, and its OK stores it in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DateRangeFilterTest {

    @Test
    public void chosenDateRangeReachesPreferences() {
        // setup() takes the activity through create, start and resume, so it is in the resumed
        // state before any dialog is shown on it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        FiltersDialogFragment filters = FiltersDialogFragment.newInstance();
        filters.show(activity.d().a(), FiltersDialogFragment.class.getCanonicalName());
        activity.d().b();
        // Idling the main looper runs the posted work, so the dialog exists before getDialog() is
        // used below.
        shadowOf(Looper.getMainLooper()).idle();

        // The range title opens the date range dialog.
        filters.getDialog().findViewById(R.id.filter_date_range).performClick();
        activity.d().b();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only asks for the date range fragment to be shown; idling first lets it be
        // found by its class-name tag.
        DateRangeFragment range = (DateRangeFragment) activity.d().a(DateRangeFragment.class.getCanonicalName());

        range.rangeGroup.check(R.id.date_last_week);
        // The listeners are built and called directly with BUTTON_POSITIVE rather than through the
        // dialog buttons, confirming the range before the filters.
        new ConfirmRangeClickListener(range).onClick(range.getDialog(), DialogInterface.BUTTON_POSITIVE);
        new ApplyFiltersClickListener(filters).onClick(filters.getDialog(), DialogInterface.BUTTON_POSITIVE);

        AppPreferences prefs = AppPreferences.getInstance(activity);
        Calendar weekAgo = Calendar.getInstance();
        // Expected start is today minus seven calendar days, so a run on the 10th of a month
        // expects the 3rd.
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(R.id.date_last_week, prefs.getDateRange());
        assertEquals(DateUtils.formatDate(weekAgo, "yyyy-MM-dd"), prefs.getStartDate());
        assertEquals(DateUtils.formatDate(Calendar.getInstance(), "yyyy-MM-dd"), prefs.getEndDate());
    }
}
