/*
 * Opens a DatePickerFragment seeded with the range's from date and flagged as the start date.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Calendar;

final class FromDateClickListener implements View.OnClickListener {

    FromDateClickListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    final DateRangeFragment fragment;

    @Override
    public final void onClick(View view) {
        android.support.v4.app.as ft = fragment.getFragmentManager().a();
        // Any picker still registered under the DatePickerFragment tag is found and passed to ft,
        // and the new one is shown with ft under the same tag.
        Fragment prev = fragment.getFragmentManager().a(DatePickerFragment.class.getCanonicalName());
        if (prev != null) ft.a(prev);

        DatePickerFragment.newInstance(
                fragment.fromDate.get(Calendar.YEAR),
                fragment.fromDate.get(Calendar.MONTH),
                fragment.fromDate.get(Calendar.DAY_OF_MONTH),
                true
        ).show(ft, DatePickerFragment.class.getCanonicalName());
    }
}
