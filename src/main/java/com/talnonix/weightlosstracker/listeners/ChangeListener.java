package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru schimbari
 */

public interface ChangeListener {
    /**
     * Sent when the filter or the goal line selection of a range changes.
     */
    void onRangeChanged(int selectedFilter, int selectedGoalLine);
}
