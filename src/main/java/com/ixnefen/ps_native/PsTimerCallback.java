package com.ixnefen.ps_native;

/**
 * Callback invoked by the native timer for tasks added with psAddTask.
 */
public interface PsTimerCallback {
    /**
     * called this method when timer is fired
     * @param logName name
     */
    void onFired(String logName);
}
