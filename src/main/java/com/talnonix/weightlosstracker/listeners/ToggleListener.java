package com.talnonix.weightlosstracker.listeners;

/**
 * Reports a checked-state change for one item in one of several lists.
 */
public interface ToggleListener {
    void onItemToggled(int listType, int itemIndex, boolean b);
}
