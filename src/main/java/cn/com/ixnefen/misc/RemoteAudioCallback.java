package cn.com.ixnefen.misc;

import java.nio.ByteBuffer;

/**
 * Receives the decoded audio of a remote stream from the player.
 */
public interface RemoteAudioCallback {
    /**
     * Each call delivers one chunk with the format, sample rate and channel count needed to read
     * it.
     */
    void onAudioDataReceive(ByteBuffer buffer, int format, int length, int sampleRate, int channel, long timestamp);
}
