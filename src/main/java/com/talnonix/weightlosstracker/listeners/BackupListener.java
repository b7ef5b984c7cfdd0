package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru backup
 */
public interface BackupListener {
    /**
     * Called when the user asks for a backup; implementations decide where it goes.
     */
    void onBackup();
}
