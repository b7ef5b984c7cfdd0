package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.j;

final class ToggleListener implements j {
    final SettingsFragment owner;

    ToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Object o) {
        if (((Boolean) o).booleanValue()) {
            owner.aboutListener.onReminderEnabled();
        } else {
            owner.aboutListener.onReminderDisabled();
        }
        return true;
    }
}
