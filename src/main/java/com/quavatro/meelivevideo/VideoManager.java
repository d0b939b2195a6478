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

    public VideoManager(Context context) {
        this.context = context.getApplicationContext();
        this.handle = nativeCreate(VideoEngine.getInst().getHandle());
    }

    public static native void startSDKLog();

    public static native void stopSDKLog();

    private native long nativeCreate(long engine);

    public native void setEventListener(VideoEvent.EventListener listener);

    public native void setAudioEncodeType(int type);

    public native void enableLinkMode(boolean linkMode, boolean audioOnly);

    public native void setZegoCommunicationMode(int mode);

    public native void startSend(String url, boolean withVideo);

    public native void stopSend();

    public native boolean isSending();

    public native void setVoiceGain(int gain);

    public native void setAudioMute(boolean mute);

    public native void setUseSpeaker(boolean useSpeaker);

    public native void setUseSpeaker(boolean useSpeaker, boolean force);

    public native int getVoicePower();

    public native int getNetWorkChangeValue();

    public native void finalRelease();

    /**
     * Engine beauty mode: 0 basic, 1 advanced.
     */
    public native void setBeautyMode(int mode);

    /**
     * Beauty parameter 0 filter strength, 1 smoothing, 2 whitening; value 0..1.
     */
    public native void setParamBeauty(int type, float value);

    /**
     * Face reshape parameter (0 thin face, 1 big eyes, 3 thin nose, 4 mouth, 5 small face,
     * 7 narrow face, 9 chin); value 0..1.
     */
    public native void setParamFaceReshape(int type, float value);

    /**
     * Loads a resource bundle of the given type (3 filter) from path.
     */
    public native void loadResourcePath(int type, String path);
}
