package com.talnonix.weightlosstracker.listeners;

/**
 * Reports the result of a finished task of the given type.
 */
public interface TaskResultListener {
    void onTaskResult(int taskType, int result, boolean simple);
}
