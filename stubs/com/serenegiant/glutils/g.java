// Stand-in for serenegiant libcommon's GLDrawer2D under the shrinker's short name `g` (d = initTex, a() = release,
// a(tex, watermarkTex, mvp, texMatrix, watermarkMatrix, offset) = draw). It is only made on a live EGL context, which
// never exists here (no GPU), so it holds no GL objects.
package com.serenegiant.glutils;

public class g {
    public g(float[] vertices, float[] texcoord, boolean isOES) {
    }

    public int d() {
        return 0;
    }

    public void a() {
    }

    public void a(int texId, int watermarkTexId, float[] mvpMatrix, float[] texMatrix, float[] watermarkMatrix, int offset) {
    }
}
