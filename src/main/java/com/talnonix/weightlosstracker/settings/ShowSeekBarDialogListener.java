/*
 * When its preference is clicked, shows a new SeekBarDialogFragment tagged with the class's
 * canonical name.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

final class ShowSeekBarDialogListener implements k {
    final SettingsFragment owner;

    ShowSeekBarDialogListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        FragmentTransaction fragmentTransaction = owner.getFragmentManager().a();
        // Any dialog already registered under that tag is passed to the same transaction before
        // the new one is shown with it, so the lookup and the show share one tag.
        Fragment prev = owner.getFragmentManager().findFragmentByTag(SeekBarDialogFragment.class.getCanonicalName());
        if (prev != null) {
            fragmentTransaction.a(prev);
        }
        SeekBarDialogFragment.newInstance().show(fragmentTransaction, SeekBarDialogFragment.class.getCanonicalName());
        return true;
    }
}
