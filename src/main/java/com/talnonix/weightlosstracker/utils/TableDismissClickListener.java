/*
 * Click listener that dismisses the DialogInterface it receives. TableDialogFragment gives it to
 * its dialog builder along with the ok string.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

final class TableDismissClickListener  implements DialogInterface.OnClickListener {

    final TableDialogFragment dialog;

    TableDismissClickListener(TableDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
