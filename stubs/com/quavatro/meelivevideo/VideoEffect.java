// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * GL ES 3 calls the engine makes for the effects: it loads libGLESv3 itself and reads frames back
 * through pixel buffer objects. glHandle is the loaded library, 0 when it is missing.
 */
public final class VideoEffect {
    private VideoEffect() {
    }

    public static int glLoadGlesV3() {
        return 0;
    }

    public static void glBufferDataPBO(int glHandle, int target, int size, int data, int usage) {
    }

    public static void glReadPixelsPBO(int glHandle, int x, int y, int width, int height, int format,
                                              int type, int offset) {
    }
}
