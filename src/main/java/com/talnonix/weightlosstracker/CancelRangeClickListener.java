/*
 * Handles the range dialog's cancel choice by doing nothing, so no range reaches the listener and
 * the preferences stay unchanged.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

final class CancelRangeClickListener implements DialogInterface.OnClickListener {

    final DateRangeFragment fragment;

    CancelRangeClickListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
