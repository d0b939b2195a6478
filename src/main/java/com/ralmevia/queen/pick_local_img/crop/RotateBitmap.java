/*
 * Pairs a bitmap with a rotation in degrees and derives the width, height and transform matrix of
 * the rotated image. The getters read whatever rotation and bitmap are current, so they follow
 * setRotation and setBitmap.
 */
package com.ralmevia.queen.pick_local_img.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RotateBitmap {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces the angle modulo 360, so 450 becomes 90; setRotation
        // stores its value as given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotateMatrix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], Matrix.class);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            // Moves the centre to the origin, rotates, then moves to the centre of the rotated
            // bounds. Example: 200 by 100 at 90 degrees translates by (-100, -50), rotates, then
            // translates by (50, 100).
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public boolean isRotatedSideways() {
        // Sideways means an odd number of quarter turns: 90 and 270 are sideways and 180 is not.
        // -90 also counts, since -1 % 2 is -1.
        return (rotation / 90) % 2 != 0;
    }

    public void recycle() {
    }

    public int getRotatedHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        if (isRotatedSideways()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    public int getRotatedWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1870, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        if (isRotatedSideways()) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }
}
