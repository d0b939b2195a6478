package com.ixnefen.third_party;

import android.opengl.EGL14;

/**
 * EGL configuration shared by the renderers and encoders.
 */
public interface EglBase {
    /**
     * An EGL context other GL users can share.
     */
    interface Context {
    }

    /**
     * Asks for 8-bit red, green and blue (no alpha or depth) with OpenGL ES 2 support. EGL_NONE
     * ends the list.
     */
    int[] CONFIG_PLAIN = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
    };
}
