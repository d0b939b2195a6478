// Stand-in for Zego's com.zego.zegoavkit2.videofilter.ZegoVideoFilter (an external pre-processing filter).
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilter {
}
