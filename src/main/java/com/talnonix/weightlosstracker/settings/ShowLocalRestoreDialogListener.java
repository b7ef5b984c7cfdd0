/*
 * Shows a QuestionDialogFragment with the confirmation title and the overwrite message, tagged
 * with the dialog class's canonical name, and returns true.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.as;
import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

/**
 * Asks before putting back the on-device copy of the database; the code 7 tells the host which
 * confirmation this was.
 */
final class ShowLocalRestoreDialogListener implements k {
    final SettingsFragment owner;

    ShowLocalRestoreDialogListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        as transaction = owner.getFragmentManager().a();
        // The lookup uses the same tag as show below; a dialog already under that tag is handed to
        // the transaction before the new one is shown with it.
        Fragment fragment = owner.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
        if (fragment != null) {
            transaction.a(fragment);
        }
        QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(owner.getString(R.string.confirmation_deletion), owner.getString(R.string.dropbox_restore_overwrite), 7);
        dialog.show(transaction, QuestionDialogFragment.class.getCanonicalName());
        return true;
    }
}
