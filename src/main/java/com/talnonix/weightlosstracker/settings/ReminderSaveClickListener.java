/*
 * Stores the ticked reminder days when the dialog's OK button is pressed. It writes the fragment's
 * selectedFrequencies under settings_key_notif_frequency, commits, and then calls the host's
 * onSettingsSaved.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

import com.talnonix.weightlosstracker.AppPreferences;

import java.util.Set;

/**
 * Click listener pentru salvare reminder
 */

final class ReminderSaveClickListener implements DialogInterface.OnClickListener {
    final ReminderDialogFragment reminderFragment;

    ReminderSaveClickListener(ReminderDialogFragment reminderFragment) {
        this.reminderFragment = reminderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AppPreferences appPreferences = AppPreferences.getInstance(reminderFragment.getActivity());
        Set selected = reminderFragment.selectedFrequencies;
        // SettingsFragment's change handler reacts to this same key by refreshing the weekday
        // text.
        appPreferences.editor.putStringSet("settings_key_notif_frequency", selected);
        appPreferences.editor.commit();
        reminderFragment.listener.onSettingsSaved();
    }
}
