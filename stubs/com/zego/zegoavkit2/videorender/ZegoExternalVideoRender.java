// Stand-in for Zego's external video render switch; no Zego engine is bundled, so there is nothing to switch.
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.enums.VideoExternalRenderType;

public class ZegoExternalVideoRender {
    public static void enableExternalRender(boolean enable, VideoExternalRenderType type) {
    }
}
