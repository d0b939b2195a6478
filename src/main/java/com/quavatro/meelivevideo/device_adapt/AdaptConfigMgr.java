package com.quavatro.meelivevideo.device_adapt;

/**
 * Per-device switches of the video SDK: whether to record with Java's AudioRecord (1) instead of
 * the native recorder (0), and whether the camera effects may run.
 */
public final class AdaptConfigMgr {
    private static final AdaptConfigMgr INSTANCE = new AdaptConfigMgr();
    private volatile int deviceUseJavaRecord = 0;
    private volatile boolean supportCameraEffect = true;

    private AdaptConfigMgr() {
    }

    public static AdaptConfigMgr getInstance() {
        return INSTANCE;
    }

    public int getDeviceUseJavaRecord() {
        return deviceUseJavaRecord;
    }

    public void setDeviceUseJavaRecord(int useJavaRecord) {
        deviceUseJavaRecord = useJavaRecord;
    }

    public boolean getSupportCameraEffect() {
        return supportCameraEffect;
    }

    public void setSupportCameraEffect(boolean support) {
        supportCameraEffect = support;
    }
}
