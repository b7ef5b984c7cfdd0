/*
 * When its preference is clicked, sets all three tutorial popup flags back to true, then refreshes
 * the tutorials switch and shows a short confirmation toast.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;

final class TutorialActivateListener implements k {
    final SettingsFragment owner;

    TutorialActivateListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        // All three flags are written before the switch refresh and the toast.
        owner.appSettings.setFlagForKey("key_popup_settings", true);
        owner.appSettings.setFlagForKey("key_popup_swipe_months", true);
        owner.appSettings.setFlagForKey("key_popup_categories", true);
        owner.setTutorialsSwitch();
        owner.changeListener.showToast(Toast.LENGTH_SHORT, com.talnonix.weightlosstracker.R.string.tutorial_activated);
        return true;
    }
}
