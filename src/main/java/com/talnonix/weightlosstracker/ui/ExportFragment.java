/*
 * Preference screen that gathers HTML export settings and starts the export. onCreateView wraps
 * the preference list and adds a floating upload button wired to ExportButtonClickListener. It
 * fills the period list from the years of the earliest and latest database records and attaches
 * the period, color and photo-count listeners. While the fragment is resumed,
 * onSharedPreferenceChanged refreshes the matching preference. startExport(false) only asks for
 * overwrite confirmation; startExport(true) turns the chosen values into a date range, hex color,
 * text size and photo size and hands them to the backup package's ExportFragment.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.DatabaseHelper;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ExportFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Package-private so ExportButtonClickListener can read this value and reset it.
     */
    ListPreference photoNumberPref;
    /**
     * Also read directly by ExportButtonClickListener; its values are the string keys built in
     * onCreateView.
     */
    ListPreference periodPref;
    private DatabaseHelper databaseHelper;
    private Preference colorPref;
    private ListPreference directionPref;
    private ListPreference fontSizePref;
    private ListPreference photoSizePref;


    public ExportFragment() {
    }

    public static ExportFragment newInstance() {
        return new ExportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(R.xml.export);
        setHasOptionsMenu(true);

        // Must be set before onCreateView reads it, which the lifecycle guarantees because
        // onCreate always runs first.
        databaseHelper = DatabaseHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.export_fragment, container, false);
        ViewGroup fragmentContainer = (ViewGroup) mainView.findViewById(R.id.export_main_frame);
        View view = super.onCreateView(inflater, fragmentContainer, savedInstanceState);
        // The upload button is added only when the superclass returned a list view to hold.
        if (view != null) {
            fragmentContainer.addView(view);

            FloatingActionButton addPhoto = new FloatingActionButton(getActivity());
            addPhoto.setImageResource(R.drawable.ic_file_upload_white_24);

            RelativeLayout.LayoutParams addLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            // fab_margin is applied on every side and cast to int, which drops any fraction of a
            // pixel.
            addLayoutParams.setMargins(
                    (int)getResources().getDimension(R.dimen.fab_margin),
                    (int)getResources().getDimension(R.dimen.fab_margin),
                    (int)getResources().getDimension(R.dimen.fab_margin),
                    (int)getResources().getDimension(R.dimen.fab_margin));
            // Together with the next rule, this pins the button to the bottom-right corner of the
            // container.
            addLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            addPhoto.setOnClickListener(new ExportButtonClickListener(this));
            fragmentContainer.addView(addPhoto, addLayoutParams);
        }

        periodPref = (ListPreference) a("key_export_period");
        // Both years start as the current year, so with no records the list offers only that year.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR);
        int lastYear = firstYear;
        // The first four characters of each returned date are parsed as the year, so the stored
        // dates must begin with a four-digit year.
        String firstProfileRecordDate = databaseHelper.getLatestDate("ASC");
        String lastProfileRecordDate = databaseHelper.getLatestDate("DESC");
        if (firstProfileRecordDate != null) {
            firstYear = Integer.valueOf(firstProfileRecordDate.substring(0, 4));
        }
        if (lastProfileRecordDate != null) {
            lastYear = Integer.valueOf(lastProfileRecordDate.substring(0, 4));
        }
        // LinkedHashMap keeps insertion order: 1 (last month), then years from lastYear down to
        // firstYear, then 9999 (show all). Records spanning years Y to Y+2 give the keys 1, Y+2,
        // Y+1, Y, 9999.
        Map<Integer, String> dates = new LinkedHashMap<>();
        dates.put(1, getString(R.string.last_month));
        for (int i = lastYear; i >= firstYear; i--) {
            dates.put(i, String.valueOf(i));
        }
        dates.put(9999, getString(R.string.show_all));
        // Titles and values are parallel arrays in the map's order. Each value is its key as a
        // string, which startExport and the listeners parse back into an int.
        CharSequence[] datesTitles = new CharSequence[dates.size()];
        CharSequence[] datesValues = new CharSequence[dates.size()];
        int index = 0;
        for (Map.Entry<Integer, String> dateEntry: dates.entrySet()) {
            datesTitles[index] = dateEntry.getValue();
            datesValues[index] = String.valueOf(dateEntry.getKey());
            index++;
        }
        periodPref.g = datesTitles;
        periodPref.h = datesValues;
        periodPref.a(periodPref.e());
        // The period change listener can reject a choice above 1 when no purchase is found.
        periodPref.m = new ExportPeriodChangeListener(this);

        colorPref = a("key_export_main_color");
        colorPref.a(AppUtils.createColorDrawable(getResources(),
                AppPreferences.getInstance(getActivity()).getExportMainColor()));
        colorPref.n = new ExportColorClickListener(this);

        directionPref = (ListPreference) a("key_export_direction");
        directionPref.a(directionPref.e());
        fontSizePref = (ListPreference) a("key_export_font_size");
        fontSizePref.a(fontSizePref.e());
        photoNumberPref = (ListPreference) a("key_export_photo_number");
        photoNumberPref.a(photoNumberPref.e());
        photoNumberPref.m = new PreferenceValueListener(this);
        photoSizePref = (ListPreference) a("key_export_photo_size");
        photoSizePref.a(photoSizePref.e());

        mainView.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.export);

        Tracker appTracker = ((MyApplication) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        appTracker.enableAdvertisingIdCollection(true);
        appTracker.setScreenName("ExportF");
        appTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so refreshes happen only while the fragment is
        // resumed.
        a.b().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        a.b.h().unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String prefName) {
        // Keys not listed here are ignored.
        switch (prefName) {
            case "key_export_period":
                periodPref.a(periodPref.e());
                break;
            case "key_export_direction":
                directionPref.a(directionPref.e());
                break;
            case "key_export_main_color":
                colorPref.a(AppUtils.createColorDrawable(getResources(),
                        AppPreferences.getInstance(getActivity()).getExportMainColor()));
            case "key_export_font_size":
                fontSizePref.a(fontSizePref.e());
                break;
            case "key_export_photo_number":
                photoNumberPref.a(photoNumberPref.e());
                break;
            case "key_export_photo_size":
                photoSizePref.a(photoSizePref.e());
                break;
        }
    }

    /**
     * Shows the upgrade question for an export option that needs a purchase. Type 2 opens the
     * features list on OK.
     */
    static void onExportNotPurchased(ExportFragment fragment) {
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().a();
        Fragment prev = fragment.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
        if (prev != null) {
            fragmentTransaction.a(prev);
        }

        QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(fragment.getString(R.string.export_html),
                fragment.getString(R.string.upgrade_warning_message), 2);
        dialogFragment.show(fragmentTransaction, QuestionDialogFragment.class.getCanonicalName());
    }

    public final void startExport(boolean confirmed) {
        // Without confirmation, only the overwrite question with type 8 is shown; the export runs
        // when this method is called with true.
        if (!confirmed) {
            FragmentTransaction fragmentTransaction = getFragmentManager().a();
            Fragment prev = getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
            if (prev != null) {
                fragmentTransaction.a(prev);
            }

            QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(getString(R.string.confirmation_deletion),
                    getString(R.string.export_overwrite), 8);
            dialogFragment.show(fragmentTransaction, QuestionDialogFragment.class.getCanonicalName());
        } else {
            String startDate = null;
            String endDate = null;
            int period = Integer.valueOf(periodPref.i);
            // 9999 exports everything with null bounds. A value from 1950 to 2099 is a year,
            // bounded by its first and last day. Any other value, such as 1 for last month, covers
            // the 30 days up to today.
            if (period == 9999) {
                startDate = null;
                endDate = null;
            } else {
                if (period >= 1950 && period <= 2099) {
                    startDate = period + "-01-01";
                    endDate = period + "-12-31";
                } else {
                    Calendar c = Calendar.getInstance();
                    // Locale.ENGLISH keeps ASCII digits whatever the device locale. The end date
                    // is formatted before subtracting 30 days, so the range runs from 30 days ago
                    // to today.
                    endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTimeInMillis());
                    c.add(Calendar.DATE, -30);
                    startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTimeInMillis());
                }
            }
            String sorting = directionPref.i;
            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase hex
            // digits, so 0xFF00A0E0 becomes "#00A0E0".
            String color = String.format("#%06X", (0xFFFFFF & AppPreferences.getInstance(getActivity()).getExportMainColor()));
            String textSize = "100";
            // Font size choices 1, 2 and 3 map to "80", "100" and "130"; any other value keeps
            // "100".
            switch (Integer.valueOf(fontSizePref.i)) {
                case 1:
                    textSize = "80";
                    break;
                case 2:
                    textSize = "100";
                    break;
                case 3:
                    textSize = "130";
                    break;
            }
            int photoNumber = Integer.valueOf(photoNumberPref.i);
            int photoSize = 200;
            // Photo size choices 1, 2 and 3 map to 100, 200 and 400; any other value keeps 200.
            switch (Integer.valueOf(photoSizePref.i)) {
                case 1:
                    photoSize = 100;
                    break;
                case 2:
                    photoSize = 200;
                    break;
                case 3:
                    photoSize = 400;
                    break;
            }

            // Passes every computed value to the backup package's ExportFragment, tagged with its
            // canonical class name, through a new transaction.
            getFragmentManager().a()
                    .a(com.talnonix.weightlosstracker.backup.ExportFragment.newInstance(
                            color, textSize, photoNumber, photoSize, startDate, endDate, sorting),
                            com.talnonix.weightlosstracker.backup.ExportFragment.class.getCanonicalName())
                    .a().b();
        }
    }
}
