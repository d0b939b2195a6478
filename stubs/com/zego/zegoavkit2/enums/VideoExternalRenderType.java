// Stand-in for Zego's external render types.
package com.zego.zegoavkit2.enums;

public enum VideoExternalRenderType { DECODE_RENDER }
