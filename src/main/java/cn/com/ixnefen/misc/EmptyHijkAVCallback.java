/*
 * No-op audio and video callback whose two handlers ignore every frame or buffer they receive.
 */
package cn.com.ixnefen.misc;

public class EmptyHijkAVCallback implements HijkAudioCallback, HijkVideoCallback {
    @Override
    public void onAudioFrameReceive(AudioFrame frame) {

    }

    @Override
    public void onVideoFrameBuffer(VideoFrameBuffer buffer) {

    }
}
