// Stand-in for the Baidu face SDK's camera helper: releases a camera and its callbacks.
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

public class CameraUtils {
    public static void releaseCamera(Camera camera) {
        if (camera == null) return;
        try {
            camera.setErrorCallback(null);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException ignored) {
        }
    }
}
