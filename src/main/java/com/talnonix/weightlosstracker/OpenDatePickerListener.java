package com.talnonix.weightlosstracker;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker seeded with the fragment's current year, month and day.
 */
final class OpenDatePickerListener implements View.OnClickListener {
    final LineChartFragment fragment;

    OpenDatePickerListener(LineChartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        DatePickerDialog datepickerdialog = 
 new DatePickerDialog(fragment.getActivity(), fragment.dateSetListener, fragment.calendar.get(1), fragment.calendar.get(2), fragment.calendar.get(5));
        // The dialog is kept on the fragment so that onDetach can dismiss it.
        fragment.datePicker = datepickerdialog;
        fragment.datePicker.setTitle(fragment.getResources().getText(R.string.select_month).toString());
        fragment.datePicker.show();
    }
}
