package com.webank.mbank.wecamera.config.feature;

/**
 * Which camera the preview comes from.
 */
public enum CameraFacing {
    /**
     * Only these two values exist, so a switch over FRONT and BACK covers every case.
     */
    FRONT,
    BACK
}
