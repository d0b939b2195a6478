// Stand-in for Zego's external video filter registry; no Zego engine is bundled to filter for.
package com.zego.zegoavkit2.videofilter;

public class ZegoExternalVideoFilter {
    public static void setVideoFilterFactory(ZegoVideoFilterFactory factory, int channelIndex) {
    }
}
