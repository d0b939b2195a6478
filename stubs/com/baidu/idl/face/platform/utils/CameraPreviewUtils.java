// Stand-in for the Baidu face SDK's preview size chooser: the supported preview size whose shape is closest to the
// screen's (larger on a tie), or the current preview size when none is listed.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        float target = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                float diff = Math.abs((float) Math.max(s.width, s.height) / Math.max(1, Math.min(s.width, s.height)) - target);
                if (best == null || diff < bestDiff || (diff == bestDiff && s.width * s.height > best.width * best.height)) {
                    best = s;
                    bestDiff = diff;
                }
            }
        }
        if (best == null) best = parameters.getPreviewSize();
        return new Point(best.width, best.height);
    }
}
