package com.ixnefen.third_party;

/**
 * Takes the frames of a video track.
 */
public interface VideoSink {
    /**
     * Read what you need from the frame during the call, as it may later be refilled with reset.
     */
    void onFrame(VideoFrame frame);
}
