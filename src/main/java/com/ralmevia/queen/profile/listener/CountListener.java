/*
 * Callback that reports a new count value or a new limit.
 */
package com.ralmevia.queen.profile.listener;

public interface CountListener {
    void onCountChanged(int count);

    void onLimitChanged(int limit);
}
