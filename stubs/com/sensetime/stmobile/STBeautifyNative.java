// Stand-in for SenseTime STMobile's beautifier (JNI). No native library is bundled: it cannot be created and leaves
// frames as they are.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {
    public int createInstance() {
        return STResult.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STResult.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int rotate, STHumanAction humanActionIn, int textureOut,
                              STHumanAction humanActionOut) {
        return STResult.ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
