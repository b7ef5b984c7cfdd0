package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru refresh
 */

public interface RefreshListener {
    /**
     * Asks the receiver to reload its displayed data.
     */
    void onRefresh();
}
