package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru rate app si acknowledgments
 */

public interface AboutListener {
    /**
     * Invoked from the About screen to rate the app.
     */
    void onRate();

    /**
     * Invoked from the About screen to show acknowledgments.
     */
    void onCredits();
}
