package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru reset data
 */

public interface ResetListener {
    /**
     * Called after categories are deleted, so the host reloads the day pages on screen.
     */
    void refreshVisiblePages();
}
