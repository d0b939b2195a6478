// Stand-in for serenegiant libcommon's com.serenegiant.glutils.EGLBase. No EGL display exists here (no GPU), so
// creating a context fails the way eglGetDisplay/eglInitialize failure does: with a RuntimeException.
package com.serenegiant.glutils;

public abstract class EGLBase {
    public interface IContext {
    }

    public interface IEglSurface {
        void makeCurrent();

        void swap();

        void release();
    }

    public static EGLBase createFrom(int maxClientVersion, IContext sharedContext, boolean withDepthBuffer, int stencilBits,
                                     boolean isRecordable) {
        throw new RuntimeException("eglGetDisplay failed: no EGL display");
    }

    public abstract IEglSurface createOffscreen(int width, int height);

    public abstract IEglSurface createFromSurface(Object surface);

    public abstract void release();
}
