/*
 * Opens a date picker seeded with the fragment's current calendar date. The dialog is stored on
 * the fragment so that onDetach can dismiss it. The chosen date goes to the fragment's
 * dateSetListener.
 */
package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class OpenDatePickerListener implements View.OnClickListener {
    final LineChartFragment fragment;

    OpenDatePickerListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Each click builds a new dialog and replaces the stored reference to the previous one.
        fragment.datePicker = new DatePickerDialog(fragment.getActivity(), fragment.dateSetListener,
                fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH));
        fragment.datePicker.setTitle(fragment.getResources().getText(R.string.select_month).toString());
        fragment.datePicker.show();
    }
}
