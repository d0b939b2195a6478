/*
 * Callback with no arguments, invoked to request a reload.
 */
package com.ralmevia.queen.topic.callback;

public interface ReloadCallback {
    void onReload();
}
