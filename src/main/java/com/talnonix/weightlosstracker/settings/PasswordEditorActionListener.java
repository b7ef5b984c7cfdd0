package com.talnonix.weightlosstracker.settings;

import android.view.KeyEvent;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final PasswordDialogFragment owner;

    PasswordEditorActionListener(PasswordDialogFragment owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6 && owner.getDialog() != null && owner.okButton.isEnabled()) {
            owner.okButton.performClick();
        }
        return true;
    }
}
