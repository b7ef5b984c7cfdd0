package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru rate app si acknowledgments
 */

public interface ReminderSwitchListener {
    /**
     * Invoked when the reminder notifications are switched on.
     */
    void onReminderEnabled();

    /**
     * Invoked when the reminder notifications are switched off.
     */
    void onReminderDisabled();
}
