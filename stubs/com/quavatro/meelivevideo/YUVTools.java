// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * YUV frame helpers of the native engine.
 */
public final class YUVTools {
    private YUVTools() {
    }

    /**
     * Finishes a camera frame after the face effects: the engine applies its own face-magic pass
     * to the frame in place.
     */
    public static void ST_FACE_MAGICAfterProcess(byte[] image, int imageFormat, int width, int height) {
    }
}
