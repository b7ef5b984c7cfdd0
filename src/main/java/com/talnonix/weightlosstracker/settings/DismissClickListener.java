/*
 * Dialog button handler that dismisses the FaqDialogFragment it was built with, whichever button
 * or index is passed.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

/**
 * Listener pentru dismiss de faq
 */

final class DismissClickListener implements DialogInterface.OnClickListener {
    final FaqDialogFragment dialog;
	
    DismissClickListener(FaqDialogFragment dialog) {
        this.dialog = dialog;
    }
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
