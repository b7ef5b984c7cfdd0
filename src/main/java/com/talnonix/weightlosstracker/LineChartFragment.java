/*
 * Shows logged body data as a line chart, either day by day for one month or month by month, with
 * checkboxes to hide series. Two spinners pick the category (weights, calories, measurements) and
 * the period (month or year). Each spinner choice, checkbox change, month step or picked date ends
 * in refreshChart. refreshChart queries the database helper once per attribute, reshapes the rows
 * through buildChartData, and rebuilds both the data sets and the checkbox row. The calendar field
 * is shared with the listener classes, and it is passed to the query only for the month period.
 * For the year period the query receives null. The prefs field is also shared, with
 * ChartCheckedChangeListener writing the visibility keys that refreshChart reads.
 */
package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnonix.weightlosstracker.chartformat.IntegerValueFormatter;
import com.talnonix.weightlosstracker.chartformat.OneDecimalValueFormatter;
import com.talnonix.weightlosstracker.chartformat.SuffixYAxisFormatter;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;
import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as the selection listener for both spinners and tells them apart in onItemSelected by view
 * id.
 */
public class LineChartFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemSelectedListener{

    private Spinner chartSpinner;
    private Spinner periodSpinner;
    private LineChart chart;
    /**
     * Replaced by a new list on every refreshChart, and filled by addAttributeSeries with one
     * ILineDataSet per visible series.
     */
    private ArrayList dataSets;
    private DatabaseHelper repository;
    /**
     * Package-private so that ChartCheckedChangeListener can reach its editor.
     */
    AppPreferences prefs;
    private FlowLayout checkboxContainer;
    private TextView monthLabel;
    private ImageView previousMonthButton;
    private ImageView nextMonthButton;
    private Locale locale;
    /**
     * Set by OpenDatePickerListener and dismissed in onDetach.
     */
    DatePickerDialog datePicker;

    /**
     * The month being viewed. It starts at the current date, is changed by the date, previous and
     * next listeners, and is read by refreshChart.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Hold Attribute ids rather than spinner positions: category 0 to 2 and period 0 to 1,
     * matching the switch and the period test in refreshChart.
     */
    private int selectedCategory = 0;
    private int selectedPeriod = 0;
    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    public static LineChartFragment newInstance()
    {
        return new LineChartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        prefs = AppPreferences.getInstance(getActivity());
        repository = DatabaseHelper.getInstance(getActivity());
        // Used only to format the month name in the label.
        locale = AppUtils.parseLocale(prefs.getLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.linechart_fragment, container, false);

        chartSpinner = (Spinner) vg.findViewById(R.id.spinner);
        // onCreateView never calls refreshChart itself, so the first chart comes from these
        // selection callbacks.
        chartSpinner.setOnItemSelectedListener(this);
        periodSpinner = (Spinner) vg.findViewById(R.id.spinner2);
        periodSpinner.setOnItemSelectedListener(this);

        // The ids given here equal the list positions. onItemSelected stores the id, and
        // refreshChart switches on it (0 weights, 1 calories, 2 measurements).
        ArrayList<Attribute> categories = new ArrayList<Attribute>();
        Attribute weightCategory = new Attribute(0, getResources().getString(R.string.weights), true);
        Attribute calorieCategory = new Attribute(1, getResources().getString(R.string.calories), true);
        Attribute measurementCategory = new Attribute(2, getResources().getString(R.string.measurements), true);
        categories.add(0, weightCategory);
        categories.add(1, calorieCategory);
        categories.add(2, measurementCategory);

        // Period 0 limits the query to the calendar's month and shows the navigation controls.
        // Period 1 groups data by month in buildChartData.
        ArrayList<Attribute> periods = new ArrayList<Attribute>();
        Attribute monthPeriod = new Attribute(0, getResources().getString(R.string.month), true);
        Attribute yearPeriod = new Attribute(1, getResources().getString(R.string.year), true);
        periods.add(0,monthPeriod);
        periods.add(1, yearPeriod);

        setupSpinner(chartSpinner, categories);
        setupSpinner(periodSpinner, periods);

        chart = (LineChart) vg.findViewById(R.id.chart1);
        checkboxContainer = (FlowLayout) vg.findViewById(R.id.checkboxes_fl);
        monthLabel = (TextView) vg.findViewById(R.id.linechart_current_month_viewed);
        // Tapping the label opens the date picker, and the arrow icons step the calendar back or
        // forward by one month.
        monthLabel.setOnClickListener(new OpenDatePickerListener(this));
        previousMonthButton = (ImageView) vg.findViewById(R.id.previous_month_icon);
        previousMonthButton.setOnClickListener(new PreviousMonthListener(this));
        nextMonthButton = (ImageView) vg.findViewById(R.id.next_month_icon);
        nextMonthButton.setOnClickListener(new NextMonthListener(this));

        // no description text
        chart.setDescription("");
        chart.setNoDataTextDescription(getResources().getString(R.string.no_data));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(13f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);

        YAxis leftAxis = chart.getAxisLeft();
        // Without a forced zero the axis fits the data, so weights between 78 and 82 are not
        // squashed against a 0 to 82 scale. Zero entries added for missing months in the year view
        // still pull the range down to zero.
        leftAxis.setStartAtZero(false);
        leftAxis.setTextSize(13f);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows values; refreshChart sets its unit suffix for each category.
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        vg.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());

        return vg;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items already placed in the menu, so only this chart's actions
        // appear.
        menu.clear();
        menuInflater.inflate(R.menu.line, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        // Works on the sets from the last refreshChart. A toggle lasts only until the next
        // refresh, because addAttributeSeries builds each set with fixed defaults.
        List<ILineDataSet> sets = ((LineData)chart.getData()).getDataSets();
        switch(item.getItemId()) {
        case R.id.actionToggleValues:
            for(ILineDataSet set : sets) {
                LineDataSet lineDataSet = (LineDataSet) set;
                // Each set flips on its own, so sets that were in different states stay different
                // after the toggle.
                lineDataSet.setDrawValues(!lineDataSet.isDrawValuesEnabled());
            }
            chart.invalidate();
            handled=true;
            break;
        case R.id.actionToggleFilled:
            for(ILineDataSet set : sets) {
                LineDataSet lineDataSet = (LineDataSet) set;
                if (lineDataSet.isDrawFilledEnabled())
                    lineDataSet.setDrawFilled(false);
                else
                    lineDataSet.setDrawFilled(true);
            }
            chart.invalidate();
            handled=true;
            break;
        case R.id.actionToggleCircles:
            for(ILineDataSet set : sets) {
                LineDataSet lineDataSet = (LineDataSet) set;
                if (lineDataSet.isDrawCirclesEnabled())
                    lineDataSet.setDrawCircles(false);
                else
                    lineDataSet.setDrawCircles(true);
            }
            chart.invalidate();
            handled=true;
            break;
        case R.id.actionToggleCubic:
            for(ILineDataSet set : sets) {
                LineDataSet lineDataSet = (LineDataSet) set;
                if (lineDataSet.isDrawCubicEnabled())
                    lineDataSet.setDrawCubic(false);
                else
                    lineDataSet.setDrawCubic(true);
            }
            chart.invalidate();
            handled=true;
            break;
        default:
            // Ids this menu does not handle are passed on to the base class.
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Get tracker.
        Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("LinesChartFragment");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDetach()
    {
        // Closes any picker opened by OpenDatePickerListener before the fragment leaves its
        // activity.
        AppUtils.dismissSafely(datePicker);
        super.onDetach();
    }

    /**
     * Turns repository entries into points with consecutive x indices and one label per point.
     * Each entry's xIndex is read as a day number for the month period, or as a yyyyMM value for
     * the year period. A null entry ends the scan. The returned labels and values line up by
     * position.
     */
    private ChartDataHolder buildChartData(ArrayList<Entry> values){
        int i = 0;
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // In the year view the stored xIndex is read as a yyyyMM value, and gaps between months
        // are filled.
        if (selectedPeriod == 1){
            DateTime last = null;
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMM");
            for (Entry e: values){
                if (e!=null){
                    // The index is turned to text and parsed as year and month, giving a DateTime
                    // at the start of that month.
                    DateTime existing =  fmt.parseDateTime(String.valueOf(e.getXIndex()));
                    // On the first entry last equals existing, so diff is 0 and nothing is filled.
                    if (last == null)
                        last = existing;
                    // Both ends are moved to day 1 so only whole calendar months are counted.
                    int diff = Months.monthsBetween(last.withDayOfMonth(1), existing.withDayOfMonth(1)).getMonths();
                    // fill skipped months with zero entries
                    if (diff > 1){
                        // Adds diff minus 1 fillers. For example, if the previous entry is March
                        // and this one is June, diff is 3, so April and May get zero entries and
                        // June lands at index i plus 2.
                        for (int j = 1; j < diff; j++){
                            // Filler points have value 0, so they are drawn as real points at
                            // zero, not as gaps.
                            entries.add(new Entry(0f, i));
                            DateTime nxt = last.plusMonths(1);
                            xVals.add(nxt.toString("MMM yy"));
                            last = nxt;
                            i++;
                        }
                    }
                    // The x index is the running counter i, not the stored value, so points sit
                    // evenly and match their labels by position.
                    entries.add(new Entry(e.getVal(), i));
                    xVals.add(existing.toString("MMM yy"));
                    i++;
                    last = existing;
                }else{
                    // A null entry stops the scan, and any entries after it are dropped.
                    break;
                }
            }
        } else{
            // In the month view the label is the stored day number as text. Entries are packed
            // with no gaps, so a day with no entry does not appear on the axis at all.
            for (Entry e: values){
                if (e!=null){
                    String dayLabel = String.valueOf(e.getXIndex());
                    entries.add(new Entry(e.getVal(), i));
                    xVals.add(dayLabel);
                    i++;
                }else{
                    break;
                }
            }
        }

        // refreshChart uses the labels as the x axis, and addAttributeSeries uses the values as
        // the points of a series.
        return new ChartDataHolder(this, xVals, entries);

    }

    /**
     * ArrayAdapter shows each item's toString(), so the Attribute objects supply the visible text.
     */
    private void setupSpinner(Spinner targetSpinner, ArrayList itemsToShow){
        // Creating adapter for spinner
        ArrayAdapter<Attribute> dataAdapter = new ArrayAdapter<Attribute>(getActivity(), android.R.layout.simple_spinner_item, itemsToShow);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        targetSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners report here, and the view id chooses which setting changes.
        if (parent.getId() == R.id.spinner){
            selectedCategory = ((Attribute)parent.getItemAtPosition(position)).id;
            refreshChart();
        }
        else if (parent.getId() == R.id.spinner2){
            selectedPeriod = ((Attribute)parent.getItemAtPosition(position)).id;
            refreshChart();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Rebuilds the whole chart from the current category, period and calendar. It sets the axis
     * unit, gathers one series per measured and visible attribute, recreates the checkboxes, and
     * updates the month label.
     */
    final void refreshChart(){
        int category = this.selectedCategory;
        int period = this.selectedPeriod;
        ValueFormatter valueFormatter;
        ChartDataHolder data;
        int year;
        String monthNameYear;
        Calendar c = null;
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Measurements use color indices up to 9, so the combined palette must hold at least ten
        // colors.
        for (int clr: ColorTemplate.COLORFUL_COLORS)
            colors.add(clr);
        for (int clr: ColorTemplate.VORDIPLOM_COLORS)
            colors.add(clr);
        for (int clr: ColorTemplate.JOYFUL_COLORS)
            colors.add(clr);
        for (int clr: ColorTemplate.PASTEL_COLORS)
            colors.add(clr);

        // Values show one decimal by default; only the calorie category switches to whole numbers.
        valueFormatter = new OneDecimalValueFormatter();

        // c stays null unless the month period is selected, and the query is then given no month.
        if (period == 0){
            c = this.calendar;
            monthLabel.setVisibility(View.VISIBLE);
            previousMonthButton.setVisibility(View.VISIBLE);
            nextMonthButton.setVisibility(View.VISIBLE);
        }else{
            monthLabel.setVisibility(View.GONE);
            previousMonthButton.setVisibility(View.GONE);
            nextMonthButton.setVisibility(View.GONE);
        }

        // addAttributeSeries appends to this fresh list, so series from the previous refresh are
        // gone.
        dataSets = new ArrayList<ILineDataSet>();
        // Every category case below replaces this. It remains only for a category outside 0 to 2.
        data = buildChartData(repository.getChartEntries("weight", c, prefs.isImperial()));
        // Checkboxes are rebuilt from scratch, and addAttributeSeries adds one for each measured
        // attribute.
        checkboxContainer.removeAllViews();

        switch(category){
            case 0:
                YAxis leftAxis = chart.getAxisLeft();
                // Note the pairing: when isImperial is true the suffix is lb, and otherwise it is
                // kg.
                if (prefs.isImperial())
                    leftAxis.setValueFormatter(new SuffixYAxisFormatter(getResources().getString(R.string.lb)));
                else
                    leftAxis.setValueFormatter(new SuffixYAxisFormatter(getResources().getString(R.string.kg)));

                // The weight column supplies the x labels even when the weight series is hidden or
                // unmeasured. Every series is placed against these labels by position.
                data = buildChartData(repository.getChartEntries("weight", c, prefs.isImperial()));
                addAttributeSeries(getResources().getString(R.string.weight),
                        colors.get(0),
                        "weight",
                        prefs.isWeightMeasured(),
                        prefs.prefs.getBoolean("key_charts_weight", true),
                        c,
                        R.id.chart_checkbox_weight);
                addAttributeSeries(getResources().getString(R.string.fat),
                        colors.get(1),
                        "fat",
                        prefs.isFatMeasured(),
                        prefs.prefs.getBoolean("key_charts_fat", true),
                        c,
                        R.id.chart_checkbox_fat);
                addAttributeSeries(getResources().getString(R.string.muscle),
                        colors.get(2),
                        "muscle",
                        prefs.isMuscleMeasured(),
                        prefs.prefs.getBoolean("key_charts_muscle", true),
                        c,
                        R.id.chart_checkbox_muscle);
                break;
            case 1:
                YAxis leftAxis2 = chart.getAxisLeft();
                // Calories get no unit suffix on the axis.
                leftAxis2.setValueFormatter(new SuffixYAxisFormatter(""));

                data = buildChartData(repository.getChartEntries("calories_burnt", c, prefs.isImperial()));
                addAttributeSeries(getResources().getString(R.string.calories_burnt),
                        colors.get(0),
                        "calories_burnt",
                        prefs.isCaloriesBurntMeasured(),
                        prefs.prefs.getBoolean("key_charts_calories_burnt", true),
                        c,
                        R.id.chart_checkbox_calories_burnt);
                addAttributeSeries(getResources().getString(R.string.calories_consumed),
                        colors.get(1),
                        "calories_consumed",
                        prefs.isCaloriesConsumedMeasured(),
                        prefs.prefs.getBoolean("key_charts_calories_consumed", true),
                        c,
                        R.id.chart_checkbox_calories_consumed);
                // Calorie values are shown as whole numbers instead of one decimal.
                valueFormatter = new IntegerValueFormatter();
                break;
            case 2:
                YAxis leftAxisMeasurements = chart.getAxisLeft();
                // As with weight, the imperial flag pairs with the inch suffix and the other branch
                // with cm.
                if (prefs.isImperial())
                    leftAxisMeasurements.setValueFormatter(new SuffixYAxisFormatter(getResources().getString(R.string.inch)));
                else
                    leftAxisMeasurements.setValueFormatter(new SuffixYAxisFormatter(getResources().getString(R.string.cm)));

                // The neck column supplies the shared x labels for all measurement series.
                data = buildChartData(repository.getChartEntries("neck", c, prefs.isImperial()));
                addAttributeSeries(getResources().getString(R.string.neck),
                        colors.get(0),
                        "neck",
                        prefs.isNeckMeasured(),
                        prefs.prefs.getBoolean("key_charts_neck", true),
                        c,
                        R.id.chart_checkbox_neck);
                addAttributeSeries(getResources().getString(R.string.chest),
                        colors.get(1),
                        "chest",
                        prefs.isChestMeasured(),
                        prefs.prefs.getBoolean("key_charts_chest", true),
                        c,
                        R.id.chart_checkbox_chest);
                addAttributeSeries(getResources().getString(R.string.waist),
                        colors.get(2),
                        "waist",
                        prefs.isWaistMeasured(),
                        prefs.prefs.getBoolean("key_charts_waist", true),
                        c,
                        R.id.chart_checkbox_waist);
                addAttributeSeries(getResources().getString(R.string.hips),
                        colors.get(3),
                        "hips",
                        prefs.isHipsMeasured(),
                        prefs.prefs.getBoolean("key_charts_hips", true),
                        c,
                        R.id.chart_checkbox_hips);
                addAttributeSeries(getResources().getString(R.string.arm_left),
                        colors.get(4),
                        "arm_left",
                        prefs.isArmLeftMeasured(),
                        prefs.prefs.getBoolean("key_charts_arm_left", true),
                        c,
                        R.id.chart_checkbox_arm_left);
                addAttributeSeries(getResources().getString(R.string.arm_right),
                        colors.get(5),
                        "arm_right",
                        prefs.isArmRightMeasured(),
                        prefs.prefs.getBoolean("key_charts_arm_right", true),
                        c,
                        R.id.chart_checkbox_arm_right);
                addAttributeSeries(getResources().getString(R.string.wrist_left),
                        colors.get(6),
                        "wrist_left",
                        prefs.isWristLeftMeasured(),
                        prefs.prefs.getBoolean("key_charts_wrist_left", true),
                        c,
                        R.id.chart_checkbox_wrist_left);
                addAttributeSeries(getResources().getString(R.string.wrist_right),
                        colors.get(7),
                        "wrist_right",
                        prefs.isWristRightMeasured(),
                        prefs.prefs.getBoolean("key_charts_wrist_right", true),
                        c,
                        R.id.chart_checkbox_wrist_right);
                addAttributeSeries(getResources().getString(R.string.thigh_left),
                        colors.get(8),
                        "thigh_left",
                        prefs.isThighLeftMeasured(),
                        prefs.prefs.getBoolean("key_charts_thigh_left", true),
                        c,
                        R.id.chart_checkbox_thigh_left);
                addAttributeSeries(getResources().getString(R.string.thigh_right),
                        colors.get(9),
                        "thigh_right",
                        prefs.isThighRightMeasured(),
                        prefs.prefs.getBoolean("key_charts_thigh_right", true),
                        c,
                        R.id.chart_checkbox_thigh_right);
                break;
        }

        // All sets share the label list of the category's first column, with the nth point of each
        // set under the nth label.
        LineData lineData = new LineData(data.labels, dataSets);
        lineData.setValueFormatter(valueFormatter);
        lineData.setValueTextSize(12f);

        chart.setData(lineData);
        // No more than ten x values are visible at once. A 31-day month shows ten points, and the
        // rest is reached by dragging.
        chart.setVisibleXRangeMaximum(10);
        // The label text is updated in both periods, even when it is hidden in the year view.
        year = calendar.get(Calendar.YEAR);
        // Gives the month name in the user's chosen language, followed by the four-digit year.
        monthNameYear = new SimpleDateFormat("MMMM", locale).format(calendar.getTimeInMillis()) + " " + year;
        monthLabel.setText(monthNameYear);
        chart.animateXY(1000, 1000);
        chart.invalidate();
    }

    /**
     * An attribute that is not measured gets neither a series nor a checkbox. One that is measured
     * but unchecked gets only a checkbox, so the user can turn it back on. The calendar c is
     * passed unchanged to the query.
     */
    private void addAttributeSeries(String name, int color, String column, boolean isAttributeMeasured, boolean isCheckedPrevious, Calendar c, int checkboxId){
        if (isAttributeMeasured){
            if (isCheckedPrevious){
                ArrayList<ILineDataSet> dataSets;
                boolean isImperial;
                ChartDataHolder data;
                LineDataSet set;

                dataSets = this.dataSets;
                isImperial = prefs.isImperial();
                // Each series runs its own query with the same calendar and unit setting.
                data = buildChartData(repository.getChartEntries(column, c, isImperial));
                set = new LineDataSet(data.values, name);

                // These defaults are applied on every refresh and overwrite any menu toggles made
                // before it.
                set.setDrawCubic(true);
                set.setCubicIntensity(0.2f);
                set.setDrawFilled(true);
                set.setDrawCircles(false);
                set.setLineWidth(2f);
                // The radius shows only after circles are turned on from the options menu.
                set.setCircleRadius(5f);

                set.setColor(color);
                dataSets.add(set);
            }

            CheckBox checkBox = new CheckBox(getActivity());
            // The same id is the switch key in ChartCheckedChangeListener, and each attribute
            // passes its own id.
            checkBox.setId(checkboxId);
            checkBox.setMaxEms(6);
            checkBox.setText(name);
            checkBox.setTextSize(12f);
            checkBox.setTextColor(color);
            // The checked state is set before the listener is attached, so setting it here does
            // not trigger a write and another refresh.
            checkBox.setChecked(isCheckedPrevious);
            checkBox.setOnCheckedChangeListener(new ChartCheckedChangeListener(this, checkboxId));

            // Checkboxes appear in the order of the addAttributeSeries calls in refreshChart.
            checkboxContainer.addView(checkBox);
        }
    }
}
