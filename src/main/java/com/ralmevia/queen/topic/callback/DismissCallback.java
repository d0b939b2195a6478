/*
 * Callback with no arguments, fired when something is dismissed.
 */
package com.ralmevia.queen.topic.callback;

public interface DismissCallback {
    void onDismiss();
}
