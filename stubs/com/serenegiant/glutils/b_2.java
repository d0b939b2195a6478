// Stand-in for serenegiant libcommon's EGLBase under the shrinker's short name `b_2`: a(..5 args) = createFrom,
// a(w, h) = createOffscreen, a(surface) = createFromSurface, b() = release; b_3 = IContext, c = IEglSurface
// (a = makeCurrent, b = swap, d = release). No EGL display exists here (no GPU), so creating a context fails.
package com.serenegiant.glutils;

public abstract class b_2 {
    public interface b_3 {
    }

    public interface c {
        void a();

        void b();

        void d();
    }

    public static b_2 a(int maxClientVersion, b_3 sharedContext, boolean withDepthBuffer, int stencilBits, boolean isRecordable) {
        throw new RuntimeException("eglGetDisplay failed: no EGL display");
    }

    public abstract c a(int width, int height);

    public abstract c a(Object surface);

    public abstract void b();
}
