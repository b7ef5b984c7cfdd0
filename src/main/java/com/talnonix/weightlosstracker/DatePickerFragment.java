/*
 * Shows a spinner-style date picker seeded from its arguments and reports the chosen date to the
 * hosting activity. newInstance packs year, zero-based month, day, an isStartDate flag and a
 * process code of 1 into the arguments. onCreate reads the flag and code, onCreateDialog reads the
 * date, and onDateSet forwards all of them through ReminderListener.onDatePicked, which lets one
 * picker serve both range ends.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.talnonix.weightlosstracker.listeners.ReminderListener;

import java.util.Calendar;

public class DatePickerFragment extends android.support.v4.app.s implements DatePickerDialog.OnDateSetListener {

    private int process;
    private ReminderListener listener;
    private boolean isStartDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // Each field falls back to today's value when absent from the arguments; the arguments
        // themselves must be set, as newInstance does.
        int year = this.getArguments().getInt("year", c.get(Calendar.YEAR));
        int month = this.getArguments().getInt("month", c.get(Calendar.MONTH));
        int dayOfMonth = this.getArguments().getInt("dayOfMonth", c.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
        // Selection is clamped to the span kept in PageCache, so the picker can't yield a day
        // outside it.
        dialog.getDatePicker().setMinDate(PageCache.minDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(PageCache.maxDate.getTimeInMillis());
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getDatePicker().setSpinnersShown(true);

        dialog.setTitle("");
        return dialog;
    }

    /**
     * The month is zero-based, as Calendar uses it.
     */
    public static DatePickerFragment newInstance(int year, int month, int dayOfMonth, boolean isStartDate) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt("process", 1);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("dayOfMonth", dayOfMonth);
        args.putBoolean("isStartDate", isStartDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement ReminderListener; otherwise attaching fails with a
            // ClassCastException naming it.
            this.listener = (ReminderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.process = this.getArguments().getInt("process", 1);
        this.isStartDate = this.getArguments().getBoolean("isStartDate", true);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Nothing is forwarded when process is 0 or negative; newInstance always stores 1.
        if (process > 0) {
            listener.onDatePicked(process, year, monthOfYear, dayOfMonth, isStartDate);
        }
    }

}
