/*
 * Opens a color picker for the background color when its preference is clicked.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

final class ShowColorPickerListener implements k {
    final SettingsFragment owner;

    ShowColorPickerListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        // The picker receives the current background color. OK goes to ColorSelectedListener,
        // which saves the choice, and Cancel goes to CancelClickListener, which changes nothing.
        com.a.a.a.b_2.a(owner.getActivity()).a(AppPreferences.getInstance(owner.getActivity()).getBackgroundColor()).b(com.a.a.f.a).a().a(owner.getString(R.string.ok), new ColorSelectedListener(this)).a(owner.getString(R.string.cancel), new CancelClickListener(this)).b().show();
        return true;
    }
}
