package com.quavatro.meelivevideo.zego;

/**
 * Live session with audio and video.
 */
public class AVLiveImpl extends BaseLiveImpl {
}
