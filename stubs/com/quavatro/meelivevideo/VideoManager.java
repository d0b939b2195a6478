// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

import android.content.Context;

/**
 * The publisher of the video engine: captures the microphone (and camera), applies beauty and
 * effects, and sends to a stream url. The work is done by the native engine; creating a manager
 * loads it.
 */
public class VideoManager {
    private final Context context;
    private final long handle;
    private boolean sending;

    public VideoManager(Context context) {
        this.context = context.getApplicationContext();
        this.handle = nativeCreate(VideoEngine.getInst().getHandle());
    }

    public static void startSDKLog() {
    }

    public static void stopSDKLog() {
    }

    private long nativeCreate(long engine) {
        return 0;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
    }

    public void setAudioEncodeType(int type) {
    }

    public void enableLinkMode(boolean linkMode, boolean audioOnly) {
    }

    public void setZegoCommunicationMode(int mode) {
    }

    public void startSend(String url, boolean withVideo) {
        sending = true;
    }

    public void stopSend() {
        sending = false;
    }

    public boolean isSending() {
        return sending;
    }

    public void setVoiceGain(int gain) {
    }

    public void setAudioMute(boolean mute) {
    }

    public void setUseSpeaker(boolean useSpeaker) {
    }

    public void setUseSpeaker(boolean useSpeaker, boolean force) {
    }

    public int getVoicePower() {
        return 0;
    }

    public int getNetWorkChangeValue() {
        return 0;
    }

    public void finalRelease() {
    }

    /**
     * Engine beauty mode: 0 basic, 1 advanced.
     */
    public void setBeautyMode(int mode) {
    }

    /**
     * Beauty parameter 0 filter strength, 1 smoothing, 2 whitening; value 0..1.
     */
    public void setParamBeauty(int type, float value) {
    }

    /**
     * Face reshape parameter (0 thin face, 1 big eyes, 3 thin nose, 4 mouth, 5 small face,
     * 7 narrow face, 9 chin); value 0..1.
     */
    public void setParamFaceReshape(int type, float value) {
    }

    /**
     * Loads a resource bundle of the given type (3 filter) from path.
     */
    public void loadResourcePath(int type, String path) {
    }
}
