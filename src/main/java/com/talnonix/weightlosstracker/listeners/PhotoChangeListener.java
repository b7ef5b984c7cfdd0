package com.talnonix.weightlosstracker.listeners;

/**
 * Interfata pentru parola
 */
public interface PhotoChangeListener {
    /**
     * Passes how a background file changed (1 added, 2 changed, 3 removed) together with its path.
     */
    void onBackgroundFileChanged(int change, String filePath);

    /**
     * Kept apart from onBackgroundFileChanged, which reports single background files.
     */
    void onPhotosChanged(boolean rateFragOpened);
}
