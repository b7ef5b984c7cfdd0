package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru backup
 */
public interface BackupListener {
    /**
     * Called before the app opens another screen, so the next start skips the lock once.
     */
    void skipNextLock();
}
