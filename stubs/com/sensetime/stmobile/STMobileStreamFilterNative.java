// Stand-in for SenseTime STMobile's style filter (JNI). No native library is bundled: it cannot be created and leaves
// frames as they are.
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {
    public int createInstance() {
        return STResult.ST_E_FAIL;
    }

    public int setStyle(String stylePath) {
        return STResult.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STResult.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STResult.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
