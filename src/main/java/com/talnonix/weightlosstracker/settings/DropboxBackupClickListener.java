/*
 * On click, first calls backupListener.skipNextLock(). It then hands a new LocalBackupFragment,
 * tagged with its canonical class name, to a transaction chain on the owner's fragment manager.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.talnonix.weightlosstracker.backup.LocalBackupFragment;

final class DropboxBackupClickListener implements k {
    final SettingsFragment owner;

    DropboxBackupClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        owner.backupListener.skipNextLock();
        owner.getFragmentManager().a().a(LocalBackupFragment.newInstance(), LocalBackupFragment.class.getCanonicalName()).a().b();
        return true;
    }
}
