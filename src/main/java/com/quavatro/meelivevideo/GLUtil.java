/*
 * Drains every pending GLES error flag, logging each under the given tag with the operation label.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;
import android.util.Log;

public class GLUtil {
    GLUtil() { }

    public static void checkGlError(String tag, String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
        }
    }
}
