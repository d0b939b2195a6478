// Stand-in for serenegiant libcommon's com.serenegiant.glutils.GLHelper. a(context, path, bitmap) loads a texture and
// gives {id, width, height}; libcommon documents no such method, so it keeps the short name the app calls. There is
// no GL context here (no GPU), so no texture is made.
package com.serenegiant.glutils;

import android.content.Context;
import android.graphics.Bitmap;

public class GLHelper {
    public static int[] a(Context context, String path, Bitmap bitmap) {
        return null;
    }
}
