// Stand-in for SenseTime STMobile's human action detector (JNI). No native library is bundled: the detector cannot be
// created and detects nothing.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {
    public int createInstance(String modelPath, int config) {
        return STResult.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STResult.ST_E_FAIL;
    }

    public STHumanAction humanActionDetect(byte[] image, int pixelFormat, long detectConfig, int rotate, int width, int height) {
        return null;
    }

    public void destroyInstance() {
    }
}
