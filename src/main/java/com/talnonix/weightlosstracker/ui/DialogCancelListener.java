/*
 * Cancel button handler for the export color picker dialog. Its onClick takes no action, so Cancel
 * leaves the stored export color as it was.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final ExportColorClickListener colorListener;

    DialogCancelListener(ExportColorClickListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
