// Stand-in for Zego's com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {
    public abstract ZegoVideoFilter create();

    public abstract void destroy(ZegoVideoFilter filter);
}
