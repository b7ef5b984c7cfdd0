package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru setari
 */

public interface SettingsListener {
    /**
     * The two flags report whether a password and a security question are set.
     */
    void onSecurityChanged(boolean hasPassword, boolean hasQuestion);

    void onSettingsChanged();

    void onSettingsSaved();
}
