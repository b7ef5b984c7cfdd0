package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru reset data
 */

public interface ResetListener {
    /**
     * Called when the user confirms resetting the stored data.
     */
    void onReset();
}
