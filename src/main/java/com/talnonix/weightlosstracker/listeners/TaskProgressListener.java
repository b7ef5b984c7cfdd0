package com.talnonix.weightlosstracker.listeners;

/**
 * Interfeata pentru progress al unor functii
 */
public interface TaskProgressListener {
    /**
     * Progress callbacks for longer operations: start, percentage and result.
     */
    void onTaskStarted();

    void onProgress(int progress);

    /**
     * The meaning of the result code is left to each task.
     */
    void onTaskFinished(int result);
}
