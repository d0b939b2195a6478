// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.FaceSDKManager. No face detection model or native
// library is bundled, so the detection module analyses no frame and reports no completion.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private final FaceConfig config = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return config;
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new IDetectStrategy() {
            @Override
            public void setPreviewDegree(int degree) {
            }

            @Override
            public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
            }

            @Override
            public void detectStrategy(byte[] imageData, boolean mirror) {
            }

            @Override
            public void reset() {
            }
        };
    }
}
