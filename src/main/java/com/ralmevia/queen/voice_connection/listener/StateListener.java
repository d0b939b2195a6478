/*
 * One-method callback for on/off changes: STATE_ON is 1 and STATE_OFF is 0.
 */
package com.ralmevia.queen.voice_connection.listener;

public interface StateListener {
    int STATE_ON = 1;
    int STATE_OFF = 0;

    /**
     * 状态发生变化的回调
     */
    void onStateChanged(int state);
}
