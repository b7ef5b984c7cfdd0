package com.talnonix.weightlosstracker.ui;

import android.content.DialogInterface;

/**
 * Handles the dialog's done button and does nothing; a tap on a grid item already saves the chosen
 * background.
 */
final class DoneClickListener implements android.content.DialogInterface.OnClickListener {
    final BackgroundDialogFragment fragment;

    DoneClickListener(BackgroundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

    }
}
