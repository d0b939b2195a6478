package com.quavatro.glrender.util;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Texture helpers for drawing frames: an RGBA texture, one luminance texture per Y, U or V plane,
 * or a luminance-alpha texture for an interleaved UV plane.
 */
public final class OpenGlUtils {
    /**
     * Pass this as usedTexId to have loadTexture create a new texture.
     */
    public static final int NO_TEXTURE = -1;

    private OpenGlUtils() {
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D, and loadTexture's first upload relies on
     * that.
     */
    public static int genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        setParams(GLES20.GL_TEXTURE_2D, textures[0]);
        return textures[0];
    }

    public static int loadTexture(Buffer data, int width, int height, int usedTexId) {
        return loadTexture(data, width, height, usedTexId, GLES20.GL_RGBA);
    }

    /**
     * One byte per texel. GL reads rows with an unpack alignment of 4 by default, so a width that
     * is not a multiple of 4 needs that alignment lowered.
     */
    public static int loadYUVTexture(Buffer data, int width, int height, int usedTexId) {
        return loadTexture(data, width, height, usedTexId, GLES20.GL_LUMINANCE);
    }

    /**
     * Each texel reads two bytes, so width counts pairs: a 640-byte row of interleaved UV is width
     * 320.
     */
    public static int loadUVTexture(Buffer data, int width, int height, int usedTexId) {
        return loadTexture(data, width, height, usedTexId, GLES20.GL_LUMINANCE_ALPHA);
    }

    /**
     * Creates the texture on first use (usedTexId is NO_TEXTURE) and updates it afterwards.
     */
    private static int loadTexture(Buffer data, int width, int height, int usedTexId, int format) {
        if (usedTexId == NO_TEXTURE) {
            int texture = genTexture();
            // Storage is allocated here at this size. Later calls only update it with
            // glTexSubImage2D, so they must not exceed the first width and height.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                    GLES20.GL_UNSIGNED_BYTE, data);
            return texture;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format,
                GLES20.GL_UNSIGNED_BYTE, data);
        return usedTexId;
    }

    /**
     * Linear filtering without mipmaps and clamping at the edges keep non-power-of-two textures
     * complete in GLES 2.0.
     */
    private static void setParams(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
