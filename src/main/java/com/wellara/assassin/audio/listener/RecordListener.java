package com.wellara.assassin.audio.listener;

/**
 * What a press-to-talk control reports: the recording's start, progress, touch state (3 released
 * and dropped, 4 released to send elsewhere, 5 released to send), failure (1 too short, 2 error)
 * and the finished file with its length in milliseconds.
 */
public interface RecordListener {
    void onRecordStart();

    void onRecordProgress(int millis);

    void onTouchStateChanged(int state);

    /**
     * reason has its own codes, 1 and 2, apart from the touch state codes 3 to 5.
     */
    void onRecordFailed(int reason);

    void onRecordComplete(String filePath, int duration);
}
