/*
 * Opens the fragment's date picker when the month label is clicked, preset to the month being
 * viewed.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class ShowDatePickerListener implements View.OnClickListener {

    private final CalendarFragment fragment;

    ShowDatePickerListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.showDatePicker();
    }
}
