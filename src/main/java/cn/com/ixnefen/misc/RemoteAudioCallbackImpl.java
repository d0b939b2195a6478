/*
 * Adapts RemoteAudioCallback to HijkAudioCallback: each raw audio call is wrapped in a new
 * AudioFrame with the same values and forwarded at once.
 */
package cn.com.ixnefen.misc;

import java.nio.ByteBuffer;

public class RemoteAudioCallbackImpl implements RemoteAudioCallback {
    private final HijkAudioCallback callback;

    /**
     * The callback is not checked, so a null one throws NullPointerException on the first chunk.
     */
    public RemoteAudioCallbackImpl(HijkAudioCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAudioDataReceive(ByteBuffer buffer, int format, int length, int sampleRate, int channel, long timestamp) {
        HijkAudioCallback.AudioFrame audioFrame = new HijkAudioCallback.AudioFrame(buffer, format, length, sampleRate, channel, timestamp);
        callback.onAudioFrameReceive(audioFrame);
    }
}
