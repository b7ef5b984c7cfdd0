/*
 * Forwards a reminder switch change to the fragment's aboutListener, calling onReminderEnabled for
 * true and onReminderDisabled for false, and returns true either way.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.j;

final class ReminderToggleListener implements j {
    final SettingsFragment owner;

    ReminderToggleListener(SettingsFragment owner) {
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
