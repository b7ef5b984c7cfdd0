/*
 * Click handler whose onClick does nothing, given to the delete confirmation alongside
 * DeleteAttributesClickListener.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    private final AttributeActionModeListener listener;

    DismissClickListener(AttributeActionModeListener listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
