/*
 * Answers the negative button of the delete-entry dialog by taking no action, so the entry and its
 * photos stay untouched.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteEntryClickListener parent;

    CancelDeleteListener(DeleteEntryClickListener deleteEntryClickListener) {
        parent = deleteEntryClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
