/*
 * Receives a changed value as a string through onValueChanged.
 */
package com.talnonix.weightlosstracker.listeners;

public interface ValueListener {
    void onValueChanged(String value);
}
