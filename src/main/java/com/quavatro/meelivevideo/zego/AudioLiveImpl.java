package com.quavatro.meelivevideo.zego;

/**
 * Audio-only live session: publishing sends no video.
 */
public class AudioLiveImpl extends BaseLiveImpl {
    @Override
    public void setVideoParam(int width, int height, int minBps, int maxBps) {
        this.minBps = minBps;
        this.maxBps = maxBps;
    }
}
