// Stand-in for Zego's com.zego.zegoliveroom.ZegoLiveRoom (live room engine). No Zego native engine is bundled: the SDK
// context is kept, but the engine never initialises, so uninit answers false.
package com.zego.zegoliveroom;

import android.app.Application;

public class ZegoLiveRoom {
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    private static SDKContext sdkContext;

    public static int setSDKContext(SDKContext context) {
        sdkContext = context;
        return 0;
    }

    public static void setTestEnv(boolean test) {
    }

    public boolean unInitSDK() {
        return false;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return false;
    }

    public boolean enableCaptureMirror(boolean enable) {
        return false;
    }
}
