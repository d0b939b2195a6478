/*
 * One-method callback that passes a single int result to the implementer.
 */
package com.ralmevia.queen.voice_connection.listener;

public interface ValueCallback2 {
    /**
     * 值的回调
     */
    void onValue(int result);
}
