/*
 * Bridges string messages from a JavaScript page to a data channel of a Transcoder. postMessage
 * passes each message to a native sender, which packs it into publishBuffer, and the result is
 * sent on channel dataSource. Nothing is pushed until setTranscoder and a non-zero setDataSource
 * have both been called. release frees the sender and detaches from the transcoder, and the
 * transcoder calls back requestKeyFrame through VideoEncoderControl.
 */
package com.ixnefen.game.cocos;

import android.webkit.JavascriptInterface;

import com.ixnefen.transcoder.PSLog;
import com.ixnefen.transcoder.Transcoder;
import com.ixnefen.transcoder.TranscoderCallbacks;

public class CocosPushInterFace implements TranscoderCallbacks.VideoEncoderControl {

    private final static int PSCOCOS_KEY_FLAG = 1;
    private final static String TAG = "CocosPushInterFace";
    /**
     * 以此前缀开头的消息只写日志
     */
    private final static String PSCOCOS_PREFIX = "pscocos";
    /**
     * 通道id
     */
    private int dataSource = 0;
    /**
     * 编码器对像
     */
    private Transcoder transcoder = null;
    /**
     * jni 对像
     */
    private long nativePSCocosSender = 0;
    /**
     * 推送数据的缓冲
     */
    private byte publishBuffer[] = new byte[1024 * 30];

    public CocosPushInterFace() {

        if (nativePSCocosSender == 0) {
            nativePSCocosSender = nativeSetup();
        }
        PSLog.s(TAG, "create " + nativePSCocosSender);
    }

    @JavascriptInterface
    synchronized public void postMessage(String message) {
        // Messages no longer than the seven-character prefix are dropped, whether or not they
        // start with it, and so are messages arriving before the sender, transcoder and channel
        // are all set.
        if (0 == nativePSCocosSender || message.length() <= PSCOCOS_PREFIX.length() || null == transcoder || 0 == dataSource) {
            return;
        }

        if (message.startsWith(PSCOCOS_PREFIX)) {
            PSLog.s(PSCOCOS_PREFIX, message);
        } else {
            // The native call returns a packed value: publishSize / 10 is the byte count written
            // into publishBuffer, and a last digit of 1 sets the boolean passed to sendDataFrame.
            // For example, 1231 means 123 bytes with the flag set. Zero or a negative value sends
            // nothing. The timestamp is the current time in milliseconds scaled to nanoseconds.
            int publishSize = nativePush(nativePSCocosSender, message, message.length(), publishBuffer, publishBuffer.length);
            if (publishSize > 0) {
                transcoder.sendDataFrame(dataSource, publishBuffer, publishSize / 10, (publishSize % 10) == 1, System.currentTimeMillis() * 1000000);
            }
        }
    }

    /**
     * 设置编码器对像
     */
    public void setTranscoder(Transcoder transcoder) {
        PSLog.s(TAG, "setTranscoder " + transcoder);
        this.transcoder = transcoder;
        // Registers this object so the transcoder can call requestKeyFrame. The field is assigned
        // first, so a null argument throws here.
        this.transcoder.setDataEncoderEvents(this);
    }

    /**
     * 设置通道id
     */
    public void setDataSource(int dataSource) {
        PSLog.s(TAG, "setDataSource " + dataSource);
        this.dataSource = dataSource;
    }

    /**
     * release
     */
    synchronized public void release() {
        PSLog.s(TAG, "release");
        if (0 != nativePSCocosSender) {
            nativeRelease(nativePSCocosSender);
        }

        if (null != transcoder) {
            transcoder.setDataEncoderEvents(null);
        }
        // Once the handle is zero, later postMessage and requestKeyFrame calls become no-ops.
        // Being synchronized, release cannot free the sender while a push is using it.
        nativePSCocosSender = 0;
    }

    /**
     * request a key frame
     */
    @Override
    synchronized public void requestKeyFrame() {
        if (0 != nativePSCocosSender) {
            nativeRequestKeyFrame(nativePSCocosSender);
        } else {
            PSLog.e(TAG, "requestKeyFrameWhen sender == NULL");
        }
    }

    /**
     * 不处理
     */
    @Override
    public void changeFps(int fps) {
    }

    /**
     * 不处理
     */
    @Override
    public void changeBitRate(int bitRate) {


    }

    native long nativeSetup();

    native void nativeRelease(long nativePSCocosSender);

    native int nativePush(long nativePSCocosSender, String data, int pushSize, byte[] publishBuffer, int publishBufferSize);

    native long nativeRequestKeyFrame(long nativePSCocosSender);

}
