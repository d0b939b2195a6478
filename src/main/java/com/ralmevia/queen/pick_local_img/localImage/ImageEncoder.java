/*
 * Turns an image file into a Base64 string of PNG bytes, turned upright according to its EXIF
 * orientation tag. encodeImageToBase64 reads the rotation with readExifRotation, loads the pixels
 * through BitmapUtil2, passes both to rotateBitmap and compresses what comes back. Each method
 * first hands its arguments to PatchProxy and returns the proxied result whenever PatchProxy
 * reports it as supported.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.ralmevia.queen.util.BitmapUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageEncoder {
    /**
     * Hook field handed to PatchProxy at the start of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps the EXIF orientation tag to a rotation in degrees.
    public static int readExifRotation(String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileName}, null, ImageEncoder.changeQuickRedirect, true, 1950, new Class[]{String.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        try {
            // A missing tag reads as 1, and every value other than 3, 6 or 8, mirrored ones
            // included, falls through to 0; for example, tag 6 yields 90.
            switch (new ExifInterface(fileName).getAttributeInt("Orientation", 1)) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read is logged and treated as needing no rotation.
            e.printStackTrace();
        }
        return 0;
    }

    public static String encodeImageToBase64(String encode_url, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{encode_url, context}, null, ImageEncoder.changeQuickRedirect, true, 1951, new Class[]{String.class, Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        int readExifRotation = readExifRotation(encode_url);
        Bitmap bitmap = BitmapUtil2.loadBitmap(encode_url);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect; rotateBitmap recycles the
            // loaded bitmap whenever it builds a new one, so bitmap must not be touched after this
            // line.
            rotateBitmap(readExifRotation, bitmap).compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks every 76
            // characters.
            return Base64.encodeToString(baos.toByteArray(), 0);
        } finally {
            try {
                baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    // Returns the rotated bitmap and recycles the source; falls back to the source when rotation fails.
    public static Bitmap rotateBitmap(int i, Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), bitmap}, null, ImageEncoder.changeQuickRedirect, true, 1952, new Class[]{Integer.class, Bitmap.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        Matrix matrix = new Matrix();
        // A rotation of 90 or 270 swaps the output's width and height; createBitmap places the
        // rotated pixels so they start at 0,0.
        matrix.postRotate(i);
        Bitmap rotated = null;
        try {
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // An out-of-memory failure leaves rotated null, so the unrotated source is returned
        // instead.
        if (rotated == null) {
            rotated = bitmap;
        }
        // The source is recycled only when a separate bitmap was created, so the bitmap returned
        // is never recycled.
        if (bitmap != rotated) {
            bitmap.recycle();
        }
        return rotated;
    }
}
