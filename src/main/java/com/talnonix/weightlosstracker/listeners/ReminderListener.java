package com.talnonix.weightlosstracker.listeners;

import java.util.Calendar;

/**
 * Interfata pentru setarea remainder-ului
 */
public interface ReminderListener {
    /**
     * The modified flag tells the receiver whether the start and end times differ from the saved
     * ones.
     */
    void onReminderSet(int notifStartHour, int notifStartMinute, int notifEndHour, int notifEndMinute, boolean modified);

    void onRangeSet(int tagToModify, Calendar fromDate, Calendar toDate);

    void onTitleChanged(String mTitle);

    void onCountChanged(int mMaxEntries);

    void onEnabledChanged(boolean enabled);

    void onDismiss();
}
