package com.ixnefen.libaec;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

/**
 * The AEC's own playout: an AudioTrack whose 10 ms buffers are filled by the native side, so the
 * echo canceller knows exactly what is played.
 */
class StandaloneAudioTrack {
    /**
     * 100 buffers a second makes each buffer 10 ms. For example, 48000 Hz stereo gives 480 frames
     * of 4 bytes, or 1920 bytes.
     */
    private static final int BUFFERS_PER_SECOND = 100;

    private final Context context;
    private final AudioManager audioManager;
    private long nativeAudioTrack;
    private ByteBuffer byteBuffer;
    private AudioTrack audioTrack;
    private Thread playoutThread;
    private volatile boolean keepAlive;

    StandaloneAudioTrack(Context context, AudioManager audioManager) {
        this.context = context;
        this.audioManager = audioManager;
    }

    void setNativeAudioTrack(long nativeAudioTrack) {
        this.nativeAudioTrack = nativeAudioTrack;
    }

    boolean initPlayout(int sampleRate, int channels) {
        int bytesPerFrame = channels * 2;
        // Direct, so native code can write into it by address.
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * (sampleRate / BUFFERS_PER_SECOND));
        // Native code is given this buffer's address, and nativeGetPlayoutData fills it in place.
        nativeCacheDirectBufferAddress(byteBuffer, nativeAudioTrack);
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // The track buffer holds at least one 10 ms buffer, even when the platform minimum is
        // smaller.
        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, byteBuffer.capacity()), AudioTrack.MODE_STREAM);
        // Reports whether the track was set up. The byte buffer is allocated either way.
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    boolean startPlayout() {
        if (audioTrack == null) {
            return false;
        }
        audioTrack.play();
        // Set before the thread starts, so the loop does not exit on its first check.
        keepAlive = true;
        playoutThread = new Thread(this::playout, "StandaloneAudioTrack");
        playoutThread.start();
        return true;
    }

    void stopPlayout() {
        // The loop ends after its current write, and the join waits at most 2 s for that.
        keepAlive = false;
        if (playoutThread != null) {
            try {
                playoutThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on stopping the track.
                Thread.currentThread().interrupt();
            }
            playoutThread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void playout() {
        // Each pass fetches exactly one buffer from native code and writes it blocking, which
        // paces the loop at the playout rate.
        int size = byteBuffer.capacity();
        while (keepAlive) {
            nativeGetPlayoutData(size, nativeAudioTrack);
            // write reads from the current position, so the position is reset to 0 first.
            byteBuffer.rewind();
            audioTrack.write(byteBuffer, size, AudioTrack.WRITE_BLOCKING);
            byteBuffer.rewind();
        }
    }

    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack);

    private native void nativeGetPlayoutData(int bytes, long nativeAudioTrack);
}
