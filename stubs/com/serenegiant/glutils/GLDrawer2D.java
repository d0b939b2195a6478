// Stand-in for serenegiant libcommon's com.serenegiant.glutils.GLDrawer2D, with the app's draw that also takes a
// watermark texture and its matrix. It is only made on a live EGL context, which never exists here (no GPU), so it
// holds no GL objects.
package com.serenegiant.glutils;

public class GLDrawer2D {
    public GLDrawer2D(float[] vertices, float[] texcoord, boolean isOES) {
    }

    public int initTex() {
        return 0;
    }

    public void release() {
    }

    public void draw(int texId, int watermarkTexId, float[] mvpMatrix, float[] texMatrix, float[] watermarkMatrix, int offset) {
    }
}
