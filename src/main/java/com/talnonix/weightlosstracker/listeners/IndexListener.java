package com.talnonix.weightlosstracker.listeners;

/**
 * Notifies the receiver that the selected index changed.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
