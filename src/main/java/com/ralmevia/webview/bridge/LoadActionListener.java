/*
 * Receives paired start and finish notices around a load action.
 */
package com.ralmevia.webview.bridge;

public interface LoadActionListener {
    void onStart();
    void onFinish();
}
