/*
 * When its preference is clicked, shows a new ReminderDialogFragment tagged with the class's
 * canonical name.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

final class ShowReminderDialogListener implements k {
    final SettingsFragment owner;

    ShowReminderDialogListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        FragmentTransaction fragmentTransaction = owner.getFragmentManager().a();
        // Any dialog already registered under that tag is passed to the same transaction before
        // the new one is shown with it, so the lookup and the show share one tag.
        Fragment prev = owner.getFragmentManager().findFragmentByTag(ReminderDialogFragment.class.getCanonicalName());
        if (prev != null) {
            fragmentTransaction.a(prev);
        }
        ReminderDialogFragment.newInstance().show(fragmentTransaction, ReminderDialogFragment.class.getCanonicalName());
        return true;
    }
}
