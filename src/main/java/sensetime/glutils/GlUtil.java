package sensetime.glutils;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL helpers of the SenseTime effects.
 */
public final class GlUtil {
    private static final String TAG = "GlUtil";

    private GlUtil() {
    }

    /**
     * Creates one empty RGBA texture of width x height for each slot of textures.
     */
    public static void initEffectTexture(int width, int height, int[] textures, int type) {
        // One id is generated per slot of textures. The last texture stays bound to type
        // afterwards.
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(type, texture);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Null data allocates width x height RGBA storage with undefined contents.
            GLES20.glTexImage2D(type, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    public static void checkGlError(String op) {
        // Only one error flag is read per call, so errors left over from earlier calls may show up
        // here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
