/*
 * Dialog button listener that, whichever button is pressed, passes its EditText to
 * AppUtils.toggleKeyboard with false and changes nothing else.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class CancelListener implements DialogInterface.OnClickListener {
    final AttributesFragment owner;
    final EditText editText;

    CancelListener(AttributesFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.toggleKeyboard(editText, false);
    }
}
