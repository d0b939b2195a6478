package com.quavatro.meelivevideo;

/**
 * GL ES 3 calls the engine makes for the effects: it loads libGLESv3 itself and reads frames back
 * through pixel buffer objects. glHandle is the loaded library, 0 when it is missing.
 */
public final class VideoEffect {
    private VideoEffect() {
    }

    public static native int glLoadGlesV3();

    public static native void glBufferDataPBO(int glHandle, int target, int size, int data, int usage);

    public static native void glReadPixelsPBO(int glHandle, int x, int y, int width, int height, int format,
                                              int type, int offset);
}
