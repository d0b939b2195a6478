package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.TranscoderCallbacks;
import com.ixnefen.transcoder.TranscoderConfigV2;

/**
 * An audio source fed by a capture engine; the app's capture callback is told when it starts.
 */
public class AudioCaptureSource extends AudioSource {
    protected final AudioCapture capture;
    /**
     * Volatile, so a callback set from any thread is seen by start.
     */
    protected volatile TranscoderCallbacks.AudioCaptureCallback audioCallback;

    public AudioCaptureSource(int mode, int type, int id, TranscoderConfigV2.SourceFormat sourceFormat,
                              AudioCapture capture) {
        super(mode, type, id, sourceFormat);
        this.capture = capture;
    }

    public void setAudioCallback(TranscoderCallbacks.AudioCaptureCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public void setAec(boolean enabled) {
        capture.setAec(enabled);
    }

    @Override
    public int start() {
        int result = capture.start();
        // Read once into a local, so a concurrent reset to null cannot land between the check and
        // the call.
        TranscoderCallbacks.AudioCaptureCallback callback = audioCallback;
        // The callback runs only when the engine returned 0, on the thread that called start.
        if (result == 0 && callback != null) {
            callback.onAudioCaptureStarted();
        }
        return result;
    }

    @Override
    public void stop() {
        capture.stop();
    }

    @Override
    public void destroy() {
        // destroy only stops the engine; after stop it stops it a second time.
        capture.stop();
    }
}
