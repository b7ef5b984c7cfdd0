package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru schimbari
 */

public interface ChangeListener {
    /**
     * Shows the string resource given second, for the Toast duration given first.
     */
    void onRangeChanged(int selectedFilter, int selectedGoalLine);
}
