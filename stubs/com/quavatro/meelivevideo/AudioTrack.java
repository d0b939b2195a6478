// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * The engine's view of what is played: each mixed PCM chunk written to the platform track is
 * handed to the native engine too, as echo reference.
 */
public final class AudioTrack {
    private AudioTrack() {
    }

    public static void AudioPlayDataCallback(byte[] data, int offset, int size) {
    }
}
