/*
 * Callback with no arguments, invoked to request a refresh.
 */
package com.ralmevia.queen.topic.callback;

public interface RefreshCallback {
    void onRefresh();
}
