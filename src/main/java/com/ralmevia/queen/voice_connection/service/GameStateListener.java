package com.ralmevia.queen.voice_connection.service;

/**
 * Callback that receives an int state value and mic and speaker on/off flags.
 */
public interface GameStateListener {
    void onStateChanged(int state);
    void onMicChanged(boolean open);
    void onSpeakerChanged(boolean open);
}
