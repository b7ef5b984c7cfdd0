/*
 * Passes the checked radio button id and the fragment's from and to Calendars to the listener's
 * onRangeSet when the range dialog is confirmed.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

final class ConfirmRangeClickListener implements DialogInterface.OnClickListener {

    ConfirmRangeClickListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    final DateRangeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The Calendar fields go out as held, with no clone made here.
        fragment.listener.onRangeSet(
                fragment.rangeGroup.getCheckedRadioButtonId(),
                fragment.fromDate,
                fragment.toDate
        );
    }
}
