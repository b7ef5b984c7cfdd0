/*
 * Click handler that only hides the soft keyboard of the rename field, leaving the category as it
 * was.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class CancelEditClickListener implements DialogInterface.OnClickListener {

    private final AttributeActionModeListener listener;
    private final EditText text;

    CancelEditClickListener(AttributeActionModeListener listener, EditText text) {
        this.listener = listener;
        this.text = text;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.toggleKeyboard(text, false);
    }
}
