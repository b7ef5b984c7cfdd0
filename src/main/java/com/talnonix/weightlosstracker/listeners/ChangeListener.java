package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru schimbari
 */

public interface ChangeListener {
    /**
     * Shows the string resource given second, for the Toast duration given first.
     */
    void showToast(int duration, int messageId);
}
