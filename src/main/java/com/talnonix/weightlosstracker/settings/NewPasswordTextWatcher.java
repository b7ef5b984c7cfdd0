/*
 * After each edit of the first new-password field, re-runs the password dialog's new-password
 * check, keeping the OK button and the hint text current.
 */
package com.talnonix.weightlosstracker.settings;

import android.text.Editable;
import android.text.TextWatcher;

final class NewPasswordTextWatcher implements TextWatcher {
    final PasswordDialogFragment owner;

    NewPasswordTextWatcher(PasswordDialogFragment owner) {
        this.owner = owner;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        owner.checkNewPasswords();
    }
}
