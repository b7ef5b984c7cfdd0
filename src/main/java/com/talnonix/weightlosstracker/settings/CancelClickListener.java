/*
 * Cancel handler for the background color picker; its empty onClick leaves the stored background
 * color unchanged.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final ShowColorPickerListener owner;

    CancelClickListener(ShowColorPickerListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
