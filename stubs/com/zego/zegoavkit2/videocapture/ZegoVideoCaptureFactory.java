// Stand-in for Zego's external video capture factory type.
package com.zego.zegoavkit2.videocapture;

public abstract class ZegoVideoCaptureFactory {
}
