/*
 * On click, first calls backupListener.skipNextLock(). It then asks the settings fragment for its
 * restore dialog, passing false.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

final class DropboxRestoreClickListener implements k {
    final SettingsFragment owner;

    DropboxRestoreClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        owner.backupListener.skipNextLock();
        owner.showRestoreDialog(false);
        return true;
    }
}
