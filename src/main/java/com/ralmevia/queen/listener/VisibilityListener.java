/*
 * Callback reporting a visibility change as a single boolean.
 */
package com.ralmevia.queen.listener;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
