package com.talnonix.weightlosstracker.listeners;

/**
 * Notifies the receiver that the shown month changed.
 */
public interface MonthChangeListener {
    /**
     * Takes no arguments, so the new month is not passed along.
     */
    void onMonthChanged();
}
