package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

/**
 * Needs no state of its own, because the dismissed dialog arrives as the onClick argument.
 */
final class UrlDismissClickListener implements DialogInterface.OnClickListener {
    /**
     * The stored fragment is unused; onClick dismisses the DialogInterface it receives.
     */
    final UrlDialogFragment dialog;

    /**
     * Listens for the OK button of the URL dialog.
     *
     * @param arg_dialog associated dialog fragment
     */
    UrlDismissClickListener(final UrlDialogFragment arg_dialog) {
        dialog = arg_dialog;
    }

    /**
     * Dismisses the dialog when the user acknowledges the message.
     *
     * @param dialog DialogInterface hosting the OK button
     * @param whichButton Identifier of the button that was pressed
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Here the parameter hides the field of the same name, so the dialog passed in is what
        // gets dismissed.
        dialog.dismiss();
    }
}
