package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru setari
 */

public interface SettingsListener {
    /**
     * The two flags report purchase state: any purchase, and the no-ads purchase specifically.
     */
    void onStateChanged(boolean hasAnyPurchase, boolean hasNoAdsPurchase);

    void onSettingsChanged();

    void onSettingsSaved();
}
