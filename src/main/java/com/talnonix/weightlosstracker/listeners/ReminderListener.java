package com.talnonix.weightlosstracker.listeners;

import java.util.Calendar;

/**
 * Interfata pentru setarea remainder-ului
 */
public interface ReminderListener {
    /**
     * The isFromDate flag tells the receiver whether the picked date is the start or the end of
     * the range.
     */
    void onDatePicked(int fragmentId, int year, int month, int dayOfMonth, boolean isFromDate);

    void onRangeSet(int dateRangeId, Calendar fromDate, Calendar toDate);

    void showDay(String date);

    void onEntryDeleted(int position);

    void reloadDayPages(boolean allPages);

    void onFiltersChanged();
}
