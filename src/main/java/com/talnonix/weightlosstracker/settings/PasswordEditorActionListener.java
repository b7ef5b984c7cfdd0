/*
 * Lets the keyboard's Done action on the confirmation field press OK, but only while the dialog
 * exists and OK is enabled, so the same validation applies.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final PasswordDialogFragment owner;

    PasswordEditorActionListener(PasswordDialogFragment owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && owner.getDialog() != null && owner.okButton.isEnabled()) {
            owner.okButton.performClick();
        }
        // Every editor action is reported as consumed, even one that presses nothing.
        return true;
    }
}
