/*
 * Handles the background dialog's remove button by calling clearBackground, which sets the stored
 * custom background for the dialog's type (0 to 3) to null.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.DialogInterface;

final class RemoveBackgroundClickListener implements DialogInterface.OnClickListener {
    final BackgroundDialogFragment fragment;

    RemoveBackgroundClickListener(BackgroundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.clearBackground();
    }
}
