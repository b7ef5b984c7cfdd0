/*
 * Drives the calendar, list, filter and chart screens end to end in Robolectric. Before each test,
 * prefs come from a fresh process with key_popup_swipe_months off and
 * key_setup_main_measurement_unit set to 2, and the database helper is taken. Each test writes
 * rows straight into the rate table with saveRate, starts MainActivity and opens a screen from the
 * drawer. It then acts through clicks, menu items, date pickers and synthetic touch events, idling
 * the main looper after each step. The helpers read text back from views and lay grids and lists
 * out again, because only laid-out children can be found.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.day;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Browsing the diary, each job run from the start as a user runs it: the month calendar (J16),
 * the list with its search, order and row menu (J17), the list's filters (J18) and the charts
 * (J19), all opened from the drawer. Deleting from the row menu and tapping a calendar day are in
 * DayDiaryJobsTest; a preset date range through the dialogs' listeners is in DateRangeFilterTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Set per test: activity by start(), the other two by the setup method.
     */
    MainActivity activity;
    DatabaseHelper db;
    SharedPreferences prefs;

    @Before
    public void freshProcess() throws Exception {
        prefs = JobsSupport.freshProcess();
        // The expected weight strings below are read with these two settings in place.
        prefs.edit().putBoolean("key_popup_swipe_months", false).putInt("key_setup_main_measurement_unit", 2).commit();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    // J16: the month picked from the month label shows each day's weight with its change since
    // the entry before (across the month boundary too); the arrows and a swipe change the month,
    // and the month shown is kept for the next visit.
    @Test
    public void monthCalendarShowsWeightsAndChangesAndMovesBetweenMonths() {
        // The February entry supplies the change for 4 March: 71.2 - 72.0 gives -0.8, across the
        // month boundary.
        saveRate("2024-02-28", 72.0f, 0f, "", "");
        saveRate("2024-03-04", 71.2f, 0f, "", "");
        saveRate("2024-03-05", 70.5f, 0f, "", "");
        saveRate("2024-04-10", 70.9f, 0f, "", "");
        start();
        openDrawerItem(activity, R.id.drawer_month);
        assertTrue(shown(activity) instanceof CalendarFragment);

        // The month label opens a date picker; only the year and month picked matter.
        activity.findViewById(R.id.current_month_viewed).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("March 2024", text(R.id.current_month_viewed));
        // Each cell shows the weight, a newline, then the change since the previous entry. For 5
        // March, 70.5 - 71.2 gives -0.7.
        assertEquals("71.2\n-0.8", dayCell(4));
        assertEquals("70.5\n-0.7", dayCell(5));
        // A day with no entry is still shown, with empty text.
        assertEquals("", dayCell(6));

        activity.findViewById(R.id.next_month_icon).performClick();
        idle();
        assertEquals("April 2024", text(R.id.current_month_viewed));
        // 70.9 - 70.5 gives +0.4, with the sign written out.
        assertEquals("70.9\n+0.4", dayCell(10));

        activity.findViewById(R.id.previous_month_icon).performClick();
        activity.findViewById(R.id.previous_month_icon).performClick();
        idle();
        assertEquals("February 2024", text(R.id.current_month_viewed));
        // The oldest entry has none before it, so its cell holds only the weight, with no newline.
        assertEquals("72.0", dayCell(28));

        // A swipe to the left moves forward a month.
        swipe(activity.findViewById(R.id.calendar_gv), 0.8f, 0.1f, 0f);
        assertEquals("March 2024", text(R.id.current_month_viewed));
        assertEquals("70.5\n-0.7", dayCell(5));

        // Leaving the calendar keeps the month for the next visit.
        activity.onBackPressed();
        idle();
        openDrawerItem(activity, R.id.drawer_month);
        assertEquals("March 2024", text(R.id.current_month_viewed));
    }

    // J16's rules: a swipe that goes too far up or down is not a month change; the arrows wrap the
    // year both ways; a swipe from a 31st lands in the next month, not the one after; "today"
    // comes back to the current month.
    @Test
    public void inclinedSwipeIsIgnoredAndArrowsWrapTheYear() {
        // The stored value is epoch milliseconds; here it makes the calendar open on December
        // 2023.
        prefs.edit().putLong("key_last_month_selected", date("2023-12-20").getTimeInMillis()).commit();
        start();
        openDrawerItem(activity, R.id.drawer_month);
        assertEquals("December 2023", text(R.id.current_month_viewed));

        // The same horizontal move with 300 px of downward drift must be ignored.
        swipe(activity.findViewById(R.id.calendar_gv), 0.8f, 0.1f, 300f);
        assertEquals("December 2023", text(R.id.current_month_viewed));

        // December to January crosses the year forwards; two steps back from January cross it
        // backwards to November.
        activity.findViewById(R.id.next_month_icon).performClick();
        idle();
        assertEquals("January 2024", text(R.id.current_month_viewed));
        activity.findViewById(R.id.previous_month_icon).performClick();
        activity.findViewById(R.id.previous_month_icon).performClick();
        idle();
        assertEquals("November 2023", text(R.id.current_month_viewed));

        activity.findViewById(R.id.current_month_viewed).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 31 has no counterpart in February. Moving forwards must land in February and not
        // overflow into March.
        picker.updateDate(2024, Calendar.JANUARY, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        swipe(activity.findViewById(R.id.calendar_gv), 0.8f, 0.1f, 0f);
        assertEquals("February 2024", text(R.id.current_month_viewed));

        shadowOf(activity).clickMenuItem(R.id.menu_monthly_today);
        idle();
        // Built with the default locale, as the label is.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()),
                text(R.id.current_month_viewed));
    }

    // J17 (with issue 6's list check): the list shows the entries through the RecyclerView
    // stand-in, each with its change; a search in the notes narrows it, an emptied search shows all again; the order
    // menu turns it round; the row menu shows a row's notes and shares it; a row tap opens its day.
    @Test
    public void listSearchesNotesSortsAndRowsShowShareAndOpenTheirDay() {
        // Dates go from oldest to newest; only the first two entries carry notes.
        saveRate(day(-3), 80.0f, 0f, "Long walk in the park", "");
        saveRate(day(-2), 79.4f, 0f, "Pizza night", "");
        saveRate(day(-1), 79.0f, 0f, "", "");
        start();
        openDrawerItem(activity, R.id.drawer_list);
        assertTrue(shown(activity) instanceof SearchFragment);

        List<View> rows = rows();
        assertEquals(3, rows.size());
        // The default order is newest first, so row 0 is the 79.0 entry.
        assertEquals("79.0" + activity.getString(R.string.kg), rowText(rows.get(0), R.id.search_item_weight_tv));
        // A row with empty notes hides the notes view.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.search_item_notes_tv).getVisibility());
        // Each row's change is since the entry before it.
        assertEquals("-0.4", rowText(rows.get(0), R.id.search_item_weight_variation_tv));
        // 79.4 - 80.0 gives -0.6 for the second row; the first row's -0.4 is 79.0 - 79.4.
        assertEquals("-0.6", rowText(rows.get(1), R.id.search_item_weight_variation_tv));
        assertEquals("Pizza night", rowText(rows.get(1), R.id.search_item_notes_tv));

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // Typing without submitting is enough to filter; the query is stored under textsearch.
        search.setQuery("walk", false);
        idle();
        assertEquals("walk", prefs.getString("textsearch", null));
        assertEquals(1, rows().size());
        assertEquals("Long walk in the park", rowText(rows().get(0), R.id.search_item_notes_tv));
        search.setQuery("", false);
        idle();
        // An emptied query removes the key instead of storing an empty string.
        assertNull(prefs.getString("textsearch", null));
        assertEquals(3, rows().size());

        // The order item flips the stored order to ASC, making the oldest entry the first row.
        shadowOf(activity).clickMenuItem(R.id.menu_search_order);
        idle();
        assertEquals("ASC", prefs.getString("search_order", null));
        rows = rows();
        assertEquals("Long walk in the park", rowText(rows.get(0), R.id.search_item_notes_tv));
        // The oldest entry has none before it: its row shows no change and no arrow.
        assertEquals("", rowText(rows.get(0), R.id.search_item_weight_variation_tv));
        assertNull(((android.widget.ImageView) rows.get(0).findViewById(R.id.search_item_weight_variation_iv)).getDrawable());
        assertEquals("Pizza night", rowText(rows.get(1), R.id.search_item_notes_tv));

        // In ascending order, row 1 is the entry with the notes "Pizza night".
        rowMenu(rows.get(1), R.id.search_item_see_notes);
        AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notes.isShowing());
        assertEquals("Pizza night", shadowOf(notes).getMessage().toString());
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Rows are fetched again after the dialog closes, instead of reusing the earlier views.
        rowMenu(rows().get(1), R.id.search_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT. Its subject is the app name
        // followed by the row's date in brackets.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(activity.getString(R.string.app_name) + " (" + day(-2) + ")", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Tapping a row closes the list (nothing is left shown) and turns the daily pager to that
        // row's day.
        rows().get(1).findViewById(R.id.search_item_row).performClick();
        idle();
        assertNull(shown(activity));
        DayEntryFragment page = (DayEntryFragment) ((DayPagerAdapter) activity.dailyPager.getAdapter())
                .a(activity.dailyPager, activity.dailyPager.getCurrentItem());
        assertEquals(day(-2), page.dateKey);
    }

    // J18: from the list, the filters dialog takes two categories and a range between two picked
    // dates; OK stores them, shows them above the list and narrows the list; Clear undoes it all.
    @Test
    public void filtersByCategoriesAndDatesBetweenAreStoredShownAndCleared() {
        // Ordered by date, the categories are "1", "1,3", "2" and none.
        saveRate(day(-40), 81.0f, 0f, "a", "1");
        saveRate(day(-10), 80.0f, 0f, "b", "1,3");
        saveRate(day(-5), 79.5f, 0f, "c", "2");
        saveRate(day(-2), 79.0f, 0f, "d", "");
        start();
        openDrawerItem(activity, R.id.drawer_list);
        // The first visit filters on the last month.
        assertEquals(3, rows().size());
        assertEquals(activity.getString(R.string.last_month), text(R.id.searched_date_range));
        assertEquals(View.GONE, activity.findViewById(R.id.searched_categories).getVisibility());

        activity.findViewById(R.id.search_filters_ll).performClick();
        idle();
        AlertDialog filters = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.date_range), ((TextView) filters.findViewById(R.id.filter_date_range)).getText().toString());
        ExpandableListView groups = filters.findViewById(R.id.filters_expandable_list);
        // Clicking position 0 expands the category group. The list is laid out again so that the
        // new child rows exist before they are clicked.
        groups.performItemClick(layout(groups).getChildAt(0), 0, 0);
        idle();
        // Categories by name: Diet (1), Holiday (3), Illness (4), Sport (2).
        layout(groups);
        // Positions 1 and 2 are the first two categories in name order, which gives the stored ids
        // 1 and 3.
        groups.performItemClick(groups.getChildAt(1), 1, groups.getItemIdAtPosition(1));
        groups.performItemClick(groups.getChildAt(2), 2, groups.getItemIdAtPosition(2));

        filters.findViewById(R.id.filter_date_range).performClick();
        idle();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing "between" reveals the From and To buttons.
        range.findViewById(R.id.date_between).performClick();
        assertEquals(View.VISIBLE, range.findViewById(R.id.date_from).getVisibility());
        pickDate(range.findViewById(R.id.date_from), date(day(-45)));
        // The range from 45 to 8 days back takes in the entries at 40 and 10 days back and leaves
        // out those at 5 and 2.
        pickDate(range.findViewById(R.id.date_to), date(day(-8)));
        assertEquals(activity.getString(R.string.from) + " " + day(-45), ((TextView) range.findViewById(R.id.date_from)).getText().toString());
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String between = activity.getString(R.string.from) + " " + day(-45) + " " + activity.getString(R.string.to2) + " " + day(-8);
        assertEquals(between, ((TextView) filters.findViewById(R.id.filter_date_range_details)).getText().toString());
        // OK on the filters dialog stores the choices and narrows the list.
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("1,3", prefs.getString("categories", null));
        assertEquals(R.id.date_between, prefs.getInt("date_range", 0));
        assertEquals(day(-45), prefs.getString("startdate", null));
        assertEquals(day(-8), prefs.getString("enddate", null));
        assertTrue(prefs.getBoolean("filters_selected", false));
        assertEquals("Diet, Holiday", text(R.id.searched_categories));
        assertEquals(between, text(R.id.searched_date_range));
        List<View> rows = rows();
        // Both remaining entries have category 1 and lie in the range; they are listed newest
        // first, so "b" comes before "a".
        assertEquals(2, rows.size());
        assertEquals("b", rowText(rows.get(0), R.id.search_item_notes_tv));
        assertEquals("a", rowText(rows.get(1), R.id.search_item_notes_tv));

        activity.findViewById(R.id.search_filter_icon).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("", prefs.getString("categories", null));
        assertEquals(R.id.date_none, prefs.getInt("date_range", 0));
        // Clearing writes wide default bounds and date_none instead of removing the keys.
        assertEquals("1950-01-01", prefs.getString("startdate", null));
        assertEquals("2099-12-31", prefs.getString("enddate", null));
        assertFalse(prefs.getBoolean("filters_selected", true));
        assertEquals(View.GONE, activity.findViewById(R.id.searched_categories).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searched_date_range).getVisibility());
        // All four entries return, since the first visit's last-month default is gone too.
        assertEquals(4, rows().size());
    }

    // J19 (with issue 12's chart check): the charts show each measured series of the month, with a
    // checkbox each (muscle is not measured: no series, no checkbox); unchecking a series hides it
    // and is stored; the year shows monthly averages with an empty month filled with zero; the
    // arrows step the month; the menu toggles values, fill, circles and cubic lines.
    @Test
    public void chartsShowSeriesPerMonthAndYearWithCheckboxesAndToggles() {
        // Two entries two months ago and two this month, each with a fat value. Nothing is written
        // for muscle.
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
        month.add(Calendar.MONTH, -2);
        String twoMonthsAgo = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
        saveRate(twoMonthsAgo + "-10", 82.0f, 22f, "", "");
        saveRate(twoMonthsAgo + "-20", 84.0f, 24f, "", "");
        saveRate(thisMonth + "-02", 80.0f, 20f, "", "");
        saveRate(thisMonth + "-05", 79.0f, 19f, "", "");
        start();
        openDrawerItem(activity, R.id.drawer_charts);
        assertTrue(shown(activity) instanceof LineChartFragment);
        LineChart chart = activity.findViewById(R.id.chart1);
        Spinner series = activity.findViewById(R.id.spinner);
        Spinner period = activity.findViewById(R.id.spinner2);
        assertEquals(activity.getString(R.string.weights), ((TextView) series.getSelectedView()).getText().toString());
        assertEquals(activity.getString(R.string.month), ((TextView) period.getSelectedView()).getText().toString());

        LineData data = chart.getData();
        assertEquals(2, data.getDataSets().size());
        // In the month view, the x labels are the days of the month that have entries.
        assertEquals(list("2", "5"), data.getXVals());
        assertEquals("80.0 79.0", values(data, 0));
        assertEquals("20.0 19.0", values(data, 1));
        assertNotNull(activity.findViewById(R.id.chart_checkbox_weight));
        assertNull(activity.findViewById(R.id.chart_checkbox_muscle));

        // Unchecking fat stores false under key_charts_fat and rebuilds the chart with only the
        // weight set.
        activity.findViewById(R.id.chart_checkbox_fat).performClick();
        assertFalse(prefs.getBoolean("key_charts_fat", true));
        data = chart.getData();
        assertEquals(1, data.getDataSets().size());
        assertEquals(activity.getString(R.string.weight), ((LineDataSet) data.getDataSets().get(0)).getLabel());
        assertFalse(((CheckBox) activity.findViewById(R.id.chart_checkbox_fat)).isChecked());

        // Position 1 is the year view. It hides the month label and has one x value per month from
        // the oldest entry's month to this month, three here.
        period.setSelection(1);
        idle();
        data = chart.getData();
        assertEquals(View.GONE, activity.findViewById(R.id.linechart_current_month_viewed).getVisibility());
        assertEquals(3, data.getXVals().size());
        assertEquals(label(twoMonthsAgo), data.getXVals().get(0));
        assertEquals(label(thisMonth), data.getXVals().get(2));
        // Monthly averages: (82 + 84) / 2 gives 83.0; the month between has no entries and shows
        // 0.0; (80 + 79) / 2 gives 79.5.
        assertEquals("83.0 0.0 79.5", values(data, 0));

        shadowOf(activity).clickMenuItem(R.id.actionToggleValues);
        shadowOf(activity).clickMenuItem(R.id.actionToggleFilled);
        shadowOf(activity).clickMenuItem(R.id.actionToggleCircles);
        shadowOf(activity).clickMenuItem(R.id.actionToggleCubic);
        // The flags are read from the set once all four menu items have each been clicked once.
        LineDataSet weight = (LineDataSet) chart.getData().getDataSets().get(0);
        assertFalse(weight.isDrawValuesEnabled());
        assertFalse(weight.isDrawFilledEnabled());
        assertTrue(weight.isDrawCirclesEnabled());
        assertFalse(weight.isDrawCubicEnabled());

        period.setSelection(0);
        idle();
        // Back in the month view, the previous month has no entries: the weight set is there but
        // has zero entries.
        activity.findViewById(R.id.previous_month_icon).performClick();
        assertEquals(0, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount());
        // A second step reaches the month with the 10th and 20th.
        activity.findViewById(R.id.previous_month_icon).performClick();
        assertEquals(list("10", "20"), chart.getData().getXVals());
        assertEquals("82.0 84.0", values(chart.getData(), 0));
    }

    // ---- running the app ----

    void start() {
        // Starts the app through the shared helper and keeps the activity for the other helpers.
        activity = JobsSupport.start();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The weight text of a day's cell as the grid shows it. */
    String dayCell(int dayOfMonth) {
        // Searches the grid's child cells for the one whose trimmed date label equals the day
        // number.
        GridView grid = activity.findViewById(R.id.calendar_gv);
        // The grid makes child views only during layout, so it is laid out again after each data
        // change.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.calendar_item_date)).getText().toString().trim().equals(String.valueOf(dayOfMonth))) {
                return ((TextView) cell.findViewById(R.id.calendar_item_weight)).getText().toString();
            }
        }
        // Throws when the day is not on screen, so an empty string always means a day shown with
        // no weight.
        throw new AssertionError("day not shown: " + dayOfMonth);
    }

    /** The rows the list shows, top down. */
    List<View> rows() {
        // The list is the first child of the search_rv container. It is laid out first so that its
        // children match the current data.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.search_rv)).getChildAt(0);
        layout(list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the row's action button, then calls the latest popup's listener directly with the
     * chosen item.
     */
    static void rowMenu(View row, int itemId) {
        row.findViewById(R.id.search_item_actions_ib).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Opens the picker from the button, sets the year, month and day of the given date, and
     * confirms with the positive button.
     */
    static void pickDate(View button, Calendar date) {
        button.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lays a view out again at its size, as the next frame does after its data changed. */
    static <T extends View> T layout(T view) {
        // Measures exactly at the view's current width and at least 2000 px high. A view still 0
        // px high is given 2000, so several rows or cells get laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(view.getHeight(), 2000), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + Math.max(view.getHeight(), 2000));
        return view;
    }

    /**
     * Sends a down event, five moves 10 ms apart and an up event at 60 ms, all at the middle
     * height plus a share of rise. For a width of 1000 with 0.8 to 0.1, x goes from 800 through
     * 660, 520, 380 and 240 to 100, and a rise of 300 adds 60 px at each move.
     */
    static void swipe(View view, float fromFraction, float toFraction, float rise) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * fromFraction;
        float to = view.getWidth() * toFraction;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5f, y + rise * i / 5f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, to, y + rise, 0));
        idle();
    }

    /**
     * Builds a list so it can be compared by equals with the chart's x values.
     */
    static List<String> list(String... items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Joins the set's entry values with single spaces, in Float's string form, for example "80.0
     * 79.0".
     */
    static String values(LineData data, int set) {
        LineDataSet lineDataSet = (LineDataSet) data.getDataSets().get(set);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
            text.append(i == 0 ? "" : " ").append(lineDataSet.getEntryForIndex(i).getVal());
        }
        return text.toString();
    }

    /**
     * Formats the first day of a yyyy-MM month as "MMM yy" in the default locale, the form
     * compared with the year-axis labels.
     */
    static String label(String yearMonth) {
        return new SimpleDateFormat("MMM yy", Locale.getDefault()).format(date(yearMonth + "-01").getTime());
    }

    /**
     * Reads a yyyy-MM-dd text by fixed character positions. The month is reduced by one because
     * Calendar months start at 0. The time is set to 12:00:00, and the milliseconds keep their
     * current value.
     */
    static Calendar date(String text) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
                Integer.parseInt(text.substring(8, 10)), 12, 0, 0);
        return calendar;
    }

    /**
     * Opens the helper's writable database for each write and closes it afterwards. replace
     * inserts the row, or replaces the row it conflicts with on a unique key.
     */
    void saveRate(String date, float weight, float fat, String description, String categories) {
        SQLiteDatabase tempDb = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", Float.valueOf(weight));
        values.put("fat", Float.valueOf(fat));
        values.put("description", description);
        values.put("categories", categories);
        tempDb.replace("rate", null, values);
        tempDb.close();
    }
}
