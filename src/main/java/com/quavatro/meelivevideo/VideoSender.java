package com.quavatro.meelivevideo;

/**
 * Sends captured frames through the native engine; its hardware encoder is the H264Encoder.
 */
public class VideoSender {
    private final VideoEngine engine;

    public VideoSender(VideoEngine engine) {
        this.engine = engine;
    }

    public native void sendEvent(int event);

    public native void previewFrame(byte[] rgba);

    public native Object getHWEncoder();
}
