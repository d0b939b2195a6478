package com.quavatro.meelivevideo.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Static entry for the host app: registers the Zego app, picks the test environment and releases
 * the SDK. The flag of the three-argument form selects the app slot and is not otherwise used.
 */
public final class ZegoKeeper {
    private ZegoKeeper() {
    }

    /**
     * The flag is ignored; the key is stored under appId exactly as the two-argument form does.
     */
    public static void setZegoAppInfo(int flag, long appId, byte[] signKey) {
        setZegoAppInfo(appId, signKey);
    }

    public static void setZegoAppInfo(long appId, byte[] signKey) {
        ZegoAppHelper.registerSignKey(appId, signKey);
    }

    public static void setZegoTestEnv(boolean testEnv) {
        // This setting is global to the SDK, not to one room.
        ZegoLiveRoom.setTestEnv(testEnv);
    }

    public static void releaseZegoSDK() {
        ZegoSaber.getInstance().releaseSDK();
    }
}
