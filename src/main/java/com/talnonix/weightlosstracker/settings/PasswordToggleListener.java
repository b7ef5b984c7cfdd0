/*
 * Reacts to a new value of the password-enabled checkbox by asking for whatever security data is
 * still missing. When the value is true and no password is stored, it shows
 * PasswordDialogFragment. When a password exists but the security question or answer is empty, it
 * shows QuestionDialogFragment instead. A false or non-Boolean value shows nothing.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v4.app.Fragment;

/**
 * Listener pentru activare parola
 */

final class PasswordToggleListener implements android.support.v7.preference.j {
    final SettingsFragment settingsFragment;

    PasswordToggleListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean a(Object newValue) {
        if (newValue != null && newValue instanceof Boolean) {
            boolean checked = (Boolean) newValue;
            android.support.v4.app.as transaction;
            Fragment fragment;
            android.support.v4.app.DialogFragment dialog;
            if (checked && settingsFragment.appSettings.getPassword().length() <= 0) {
                transaction = settingsFragment.getFragmentManager().a();
                // Any fragment already under the dialog's tag is handed to the transaction first,
                // before the new dialog is shown with that tag.
                fragment = settingsFragment.getFragmentManager().a(PasswordDialogFragment.class.getCanonicalName());
                if (fragment != null) {
                    transaction.a(fragment);
                }

                dialog = PasswordDialogFragment.newInstance();
                dialog.show(transaction, PasswordDialogFragment.class.getCanonicalName());
            } else if (checked && (settingsFragment.appSettings.getSecurityQuestion().length() <= 0 || settingsFragment.appSettings.getSecurityAnswer().length() <= 0)) {
                transaction = settingsFragment.getFragmentManager().a();
                fragment = settingsFragment.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
                if (fragment != null) {
                    transaction.a(fragment);
                }
                dialog = QuestionDialogFragment.newInstance();
                dialog.show(transaction, QuestionDialogFragment.class.getCanonicalName());
            }
        }

        // Always returns true, including when a dialog was opened to collect missing data.
        return true;
    }
}
