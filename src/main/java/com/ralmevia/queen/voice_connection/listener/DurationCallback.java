/*
 * One-method callback reporting a current position and a total duration as longs.
 */
package com.ralmevia.queen.voice_connection.listener;

public interface DurationCallback {
    /**
     * 返回当前播放时长和总播放时长
     */
    void onDuration(long curentPostion, long duration);
}
