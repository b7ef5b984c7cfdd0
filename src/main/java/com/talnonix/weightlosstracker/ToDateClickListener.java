/*
 * Opens a DatePickerFragment seeded with the range's to date; the false flag lets onDatePicked
 * tell this end from the from date.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Calendar;

final class ToDateClickListener implements View.OnClickListener {

    final DateRangeFragment fragment;

    ToDateClickListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.as ft = fragment.getFragmentManager().a();
        // A picker under the shared DatePickerFragment tag is found and passed to ft first, then
        // the new one is shown under the same tag.
        Fragment prev = fragment.getFragmentManager().a(DatePickerFragment.class.getCanonicalName());
        if (prev != null) ft.a(prev);

        DatePickerFragment.newInstance(
                fragment.toDate.get(Calendar.YEAR),
                fragment.toDate.get(Calendar.MONTH),
                fragment.toDate.get(Calendar.DAY_OF_MONTH),
                false
        ).show(ft, DatePickerFragment.class.getCanonicalName());
    }
}
