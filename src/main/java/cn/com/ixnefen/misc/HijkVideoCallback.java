/*
 * Declares a single-method callback through which each video frame buffer is delivered.
 */
package cn.com.ixnefen.misc;

// 声明视频回调接口
public interface HijkVideoCallback {
    void onVideoFrameBuffer(VideoFrameBuffer buffer);
}
