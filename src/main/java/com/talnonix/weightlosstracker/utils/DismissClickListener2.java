package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

/**
 * Closes the dialog on the OK button; the fragment reference is held but not used.
 */
final class DismissClickListener2  implements DialogInterface.OnClickListener {

    final TableDialogFragment dialog;

    DismissClickListener2(TableDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
