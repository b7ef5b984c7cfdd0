package com.talnonix.weightlosstracker;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * The device backup that MainActivity requests once a day (BackupManager.dataChanged()): the
 * default SharedPreferences (settings, setup and targets) and the diary database file.
 */
public class AppBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        // The default SharedPreferences file is named after the package plus "_preferences". The
        // keys "preferences" and "database" identify the data on restore, so renaming one drops
        // earlier backups.
        addHelper("preferences", new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences"));
        // FileBackupHelper names files relative to the files folder; the database lies beside it.
        addHelper("database", new FileBackupHelper(this, "../databases/weightlosstracker"));
    }
}
