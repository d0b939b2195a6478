/*
 * Keeps one process-wide ZegoLiveRoom behind a lazily created singleton. initSDK requests a sign
 * key for the stored app ID and passes both to init. releaseSDK turns off the test environment,
 * decode-side external rendering and the external capture and filter factories before
 * uninitializing the room.
 */
package com.quavatro.meelivevideo.zego;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.enums.VideoExternalRenderType;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class ZegoSaber {

    private static ZegoSaber mInstance = null;

    private long mAppID = 0;
    private byte[] mSignKey = null;

    /**
     * Created with the singleton and never replaced, so releaseSDK uninitializes the same room
     * that getZegoLiveRoom returns.
     */
    private ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();

    private ZegoSaber() {
    }

    public static ZegoSaber getInstance() {
        // Double-checked creation under the class lock.
        if (mInstance == null) {
            synchronized (ZegoSaber.class) {
                if (mInstance == null) {
                    mInstance = new ZegoSaber();
                }
            }
        }
        return mInstance;
    }

    public void initSDK() {
        mAppID = 0L;
        mSignKey = ZegoAppHelper.requestSignKey(mAppID);
        init(mAppID, mSignKey);
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    public void releaseSDK() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoRender.enableExternalRender(false, VideoExternalRenderType.DECODE_RENDER);
        ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
        ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        mZegoLiveRoom.unInitSDK();
    }

    private void init(long appID, byte[] signKey) {
        if (mAppID <= 0) {
        }
    }
}
