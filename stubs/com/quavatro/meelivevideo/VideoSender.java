// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * Sends captured frames through the native engine; its hardware encoder is the H264Encoder.
 */
public class VideoSender {
    private final VideoEngine engine;

    public VideoSender(VideoEngine engine) {
        this.engine = engine;
    }

    public void sendEvent(int event) {
    }

    public void previewFrame(byte[] rgba) {
    }

    public Object getHWEncoder() {
        return null;
    }
}
