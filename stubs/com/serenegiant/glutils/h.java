// Stand-in for serenegiant libcommon's GLHelper under the shrinker's short name `h`: a(context, path, bitmap) loads a
// texture ({id, width, height}). There is no GL context here (no GPU), so no texture is made.
package com.serenegiant.glutils;

import android.content.Context;
import android.graphics.Bitmap;

public class h {
    public static int[] a(Context context, String path, Bitmap bitmap) {
        return null;
    }
}
