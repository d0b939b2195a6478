// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.IDetectStrategy (frame-by-frame face detection).
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {
    void setPreviewDegree(int degree);

    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void detectStrategy(byte[] imageData, boolean mirror);

    void reset();
}
