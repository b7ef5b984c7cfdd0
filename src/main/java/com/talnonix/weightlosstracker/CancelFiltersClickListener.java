/*
 * Handles the filter dialog's cancel choice by doing nothing, so the preferences and the listener
 * stay as they were before the dialog opened.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

final class CancelFiltersClickListener implements DialogInterface.OnClickListener {

    final FiltersDialogFragment fragment;

    CancelFiltersClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
