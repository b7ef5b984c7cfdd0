/*
 * Shows a month grid of daily weights under a label naming the month, moved by the arrow icons,
 * swipes, a date picker or the today menu item. Navigation changes the shared calendar field and
 * then calls updateCalendar, which rebuilds the adapter's days and posts LoadMonthTask to the
 * handler to fill dayTexts from the database. The viewed month survives restarts: onPause stores
 * the calendar time and onCreate restores it. The host activity must implement ReminderListener,
 * which receives the tapped day.
 */
package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.listeners.MonthChangeListener;
import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.MonthFlingListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarFragment extends Fragment implements MonthChangeListener {

    private DatePickerDialog datePickerDialog;
    private TextView monthLabel;
    CalendarAdapter adapter;
    /**
     * The month being viewed; the listeners and MonthFlingListener change this object in place, so
     * it must not be replaced by a new Calendar.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Captured when the fragment is constructed and used by the today menu item.
     */
    private final Calendar todayCalendar = Calendar.getInstance();
    private Handler handler = new Handler();
    /**
     * Day of month to weight text for the viewed month, filled by LoadMonthTask and handed to the
     * adapter.
     */
    SparseArray dayTexts = new SparseArray();
    private Locale locale;
    AppPreferences settings;
    GestureDetector gestureDetector;
    ReminderListener callback;

    private DatePickerDialog.OnDateSetListener dateSetListener = new CalendarDateSetListener(this);

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the interface our fragment to interact with it
        try {
            callback = (ReminderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Get my settings object
        settings = AppPreferences.getInstance(getActivity());
        locale = AppUtils.parseLocale(settings.getLanguage());

        // Restores the month stored by onPause; 0 leaves the calendar at the current time.
        long lastMonthLong = settings.getLastMonthSelected();
        if (lastMonthLong != 0) {
            calendar.setTimeInMillis(lastMonthLong);
        }

        // Swipes go to MonthFlingListener, which gets this fragment as its MonthChangeListener;
        // CalendarTouchListener feeds it the grid's touches.
        gestureDetector = new GestureDetector(getActivity(), new MonthFlingListener(this, calendar));

        adapter = new CalendarAdapter(getActivity(), calendar);

        //post the task that loads the weights of the month
        handler.post(refreshTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.calendar_fragment, container, false);

        // getShortWeekdays is indexed by the Calendar day constants, 1 for Sunday through 7 for
        // Saturday with index 0 unused, so day1 shows Sunday.
        String[] weekdays = new DateFormatSymbols(locale).getShortWeekdays();

        GridView calendarGridView = (GridView) viewGroup.findViewById(R.id.calendar_gv);
        calendarGridView.setAdapter(adapter);

        monthLabel = (TextView) viewGroup.findViewById(R.id.current_month_viewed);
        monthLabel.setOnClickListener(new ShowDatePickerListener(this));

        ((TextView) viewGroup.findViewById(R.id.day1)).setText(weekdays[1]);
        ((TextView) viewGroup.findViewById(R.id.day2)).setText(weekdays[2]);
        ((TextView) viewGroup.findViewById(R.id.day3)).setText(weekdays[3]);
        ((TextView) viewGroup.findViewById(R.id.day4)).setText(weekdays[4]);
        ((TextView) viewGroup.findViewById(R.id.day5)).setText(weekdays[5]);
        ((TextView) viewGroup.findViewById(R.id.day6)).setText(weekdays[6]);
        ((TextView) viewGroup.findViewById(R.id.day7)).setText(weekdays[7]);

        ImageView previousMonthIcon = (ImageView) viewGroup.findViewById(R.id.previous_month_icon);
        previousMonthIcon.setOnClickListener(new CalendarPreviousMonthListener(this));

        ImageView nextMonthIcon = (ImageView) viewGroup.findViewById(R.id.next_month_icon);
        nextMonthIcon.setOnClickListener(new CalendarNextMonthListener(this));

        calendarGridView.setOnItemClickListener(new CalendarDayClickListener(this));
        calendarGridView.setOnTouchListener(new CalendarTouchListener(this));

        //background
        ImageView bgView = (ImageView) viewGroup.findViewById(R.id.calendar_background);
        AppUtils.setBackgroundImage(getActivity(), settings, bgView, settings.getCustomMonthBackground());

        // First fill of the grid and label; updateCalendar needs monthLabel, so it cannot run
        // before the lookup above.
        updateCalendar();
        return viewGroup;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.calendar, menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // handle item selection
        switch (menuItem.getItemId()) {
            case R.id.menu_monthly_find:
                showDatePicker();
                return true;
            case R.id.menu_monthly_today:
                // set the calendar to today pointer
                int year = todayCalendar.get(Calendar.YEAR);
                int month = todayCalendar.get(Calendar.MONTH);
                int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                updateCalendar();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (settings.isEnabledForKey("key_popup_swipe_months")) {
            // Show one popup if is first time only.
            com.github.a.a.a.c target = new com.github.a.a.a.c(R.id.calendar_gv, getActivity());
            new com.github.a.a.aa(getActivity())
                    .a(target)
                    .c()
                    .a(R.string.popup_swipe_months)
                    .d()
                    .b().a();
            settings.setFlagForKey("key_popup_swipe_months", false);
        }
        // Get tracker.
        Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);

        // Enable advertising features.
        t.enableAdvertisingIdCollection(true);

        // Set screen name.
        t.setScreenName("CalendarF");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void onPause() {
        super.onPause();
        // Stored under key_last_month_selected on each pause; onCreate restores the month through
        // getLastMonthSelected.
        settings.editor.putLong("key_last_month_selected", calendar.getTimeInMillis());
        settings.editor.commit();
    }

    public void onDetach() {
        AppUtils.dismissSafely(datePickerDialog);
        super.onDetach();
    }

    final void showDatePicker() {
        // Opens preset to the calendar's current date; the picked date arrives in
        // CalendarDateSetListener.
        datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get
                (Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    final void updateCalendar() {
        // Days are rebuilt at once, while the weights arrive later when the posted refreshTask
        // runs on the handler.
        adapter.buildDays();
        adapter.notifyDataSetChanged();
        handler.post(refreshTask);
        int year = calendar.get(Calendar.YEAR);
        // The label shows the full month name in the chosen locale and the year, e.g. March 2024
        // in English.
        SimpleDateFormat monthLong = new SimpleDateFormat("MMMM", locale);

        String month = monthLong.format(calendar.getTimeInMillis()) + " " + year;
        monthLabel.setText(month);
    }

    /**
     * Loads the weights of the month shown, posted to the handler.
     */
    private Runnable refreshTask = new LoadMonthTask(this);

    @Override
    public final void onMonthChanged() {
        // Redraws after a month change reported through MonthChangeListener.
        updateCalendar();
    }
}
