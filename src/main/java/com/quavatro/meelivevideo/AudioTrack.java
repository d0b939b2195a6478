package com.quavatro.meelivevideo;

/**
 * The engine's view of what is played: each mixed PCM chunk written to the platform track is
 * handed to the native engine too, as echo reference.
 */
public final class AudioTrack {
    private AudioTrack() {
    }

    public static native void AudioPlayDataCallback(byte[] data, int offset, int size);
}
