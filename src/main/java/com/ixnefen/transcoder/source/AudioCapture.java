package com.ixnefen.transcoder.source;

/**
 * A microphone capture engine.
 */
public interface AudioCapture {
    /**
     * Returns 0 on success.
     */
    int start();

    void setMute(boolean mute);

    void setAec(boolean aec);

    void setCaptureMode(boolean sceneMode);

    /**
     * Current input level, -1 when not capturing.
     */
    int getAmplitude();

    /**
     * AudioCaptureSource calls this for both stop and destroy, so it may run twice.
     */
    void stop();

    void setGain(float gain);
}
