package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru parola
 */
public interface PasswordListener {
    /**
     * Passes the chosen entry index together with the entered password.
     */
    void onEntrySelected(int selectionIndex, String password);

    void onFlagChanged(boolean flag);
}
