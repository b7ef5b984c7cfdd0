package com.talnonix.weightlosstracker.listeners;

/**
 * Single-callback click notification with no arguments.
 */
public interface ClickListener {
    void onClicked();
}
