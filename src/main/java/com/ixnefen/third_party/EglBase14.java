package com.ixnefen.third_party;

import android.opengl.EGLContext;

/**
 * EGL 1.4 flavour of EglBase.
 */
public final class EglBase14 {
    private EglBase14() {
    }

    /**
     * Holds the given context as is. getRawContext returns that same object.
     */
    public static class Context implements EglBase.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }

        public EGLContext getRawContext() {
            return eglContext;
        }
    }
}
