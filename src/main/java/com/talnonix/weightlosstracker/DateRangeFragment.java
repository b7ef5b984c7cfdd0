/*
 * Shows a dialog for choosing a date range filter: a radio group of range kinds plus from and to
 * buttons that open DatePickerFragment. onCreate parses the saved start and end dates from
 * AppPreferences into fromDate and toDate; onCreateDialog, which runs later, labels the buttons
 * from them and checks the saved range. The package-private fields are shared with the listener
 * classes, and ConfirmRangeClickListener hands the checked id and both dates to the activity.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.DateUtils;

import java.util.Calendar;

public class DateRangeFragment extends android.support.v4.app.s {

    private AppPreferences prefs;
    ReminderListener listener;
    Calendar fromDate;
    Calendar toDate;
    RadioGroup rangeGroup;
    Button fromButton;
    Button toButton;

    public DateRangeFragment() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.search_date_range_dialog_fragment, null);

        rangeGroup = (RadioGroup) view.findViewById(R.id.date_range);
        rangeGroup.setOnCheckedChangeListener(new RangeSelectedListener(this));

        fromButton = (Button) view.findViewById(R.id.date_from);
        fromButton.setText(fromLabel(DateUtils.formatDate(fromDate, "yyyy-MM-dd")));
        fromButton.setOnClickListener(new FromDateClickListener(this));

        toButton = (Button) view.findViewById(R.id.date_to);
        toButton.setText(toLabel(DateUtils.formatDate(toDate, "yyyy-MM-dd")));
        toButton.setOnClickListener(new ToDateClickListener(this));

        // The saved range id is used only when this layout holds a view with that id; otherwise
        // the last-month option is checked.
        RadioButton dateRange = (RadioButton) ((view.findViewById(prefs.getDateRange()) != null)
                ? view.findViewById(prefs.getDateRange())
                : view.findViewById(R.id.date_last_month));
        // Checking happens after both buttons are found, because it can reach setDatesVisible
        // through RangeSelectedListener; setDatesVisible is also called directly so visibility
        // matches the initial choice.
        dateRange.setChecked(true);
        setDatesVisible(dateRange.getId());

        android.support.v7.a.r builder = new android.support.v7.a.r(getActivity());
        builder.a(R.string.ok, new ConfirmRangeClickListener(this));
        builder.a(new CancelRangeClickListener(this));
        builder.a(view);
        return builder.a();
    }

    public static DateRangeFragment newInstance() {
        return new DateRangeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ReminderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getInstance(getActivity());
        fromDate = DateUtils.parseDate(prefs.getStartDate(), "yyyy-MM-dd");
        toDate = DateUtils.parseDate(prefs.getEndDate(), "yyyy-MM-dd");
    }


    /**
     * Builds the from-button text: the From string and the date, or the beginning string when the
     * date text is empty.
     */
    final String fromLabel(String date) {
        return (!date.equals(""))
                ? getResources().getString(R.string.from) + " " + date
                : getResources().getString(R.string.from) + " " + getResources().getString(R.string.beginning);
    }

    final String toLabel(String date) {
        return (!date.equals(""))
                ? getResources().getString(R.string.to) + " " + date
                : getResources().getString(R.string.to) + " " + getResources().getString(R.string.end);
    }

    /**
     * Both date buttons are shown only for the date_between id and hidden for any other, including
     * ids from outside the group.
     */
    void setDatesVisible(int id) {
        if (id == R.id.date_between) {
            fromButton.setVisibility(View.VISIBLE);
            toButton.setVisibility(View.VISIBLE);
        } else {
            fromButton.setVisibility(View.GONE);
            toButton.setVisibility(View.GONE);
        }
    }

}
