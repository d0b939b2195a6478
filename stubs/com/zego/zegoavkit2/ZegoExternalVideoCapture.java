// Stand-in for Zego's external video capture registry; no Zego engine is bundled to capture for.
package com.zego.zegoavkit2;

import com.zego.zegoavkit2.videocapture.ZegoVideoCaptureFactory;

public class ZegoExternalVideoCapture {
    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
    }
}
