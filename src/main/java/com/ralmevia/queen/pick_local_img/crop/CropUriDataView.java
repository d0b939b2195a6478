/*
 * Loads a local image file into the crop view. The file becomes a Uri, which is decoded in two
 * passes through the ContentResolver: first for its bounds, then with a sample size fitted to the
 * screen. The EXIF orientation of the same file is then read, and the bitmap is rotated by that
 * angle before it is handed to CropImageView. Saving and reporting come from CropBaseView.
 */
package com.ralmevia.queen.pick_local_img.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.util.BitmapUtil2;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public class CropUriDataView extends CropBaseView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Uri imageUri;
    private File imageFile;

    public CropUriDataView(Context context) {
        super(context);
    }

    public void setData(File data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1879, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        imageFile = data;
        // Both forms are kept: the Uri feeds decoding and the file path feeds EXIF reading.
        // setData must run before loadImage.
        imageUri = Uri.fromFile(data);
    }

    public void loadImage() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1880, new Class[]{}, Void.class).isSupported) {
            return;
        }
        Bitmap bitmap = null;
        // The screen size in pixels is the requested decode size.
        int deviceWidth = getResources()
                .getDisplayMetrics().widthPixels;
        int deviceHeight = getResources()
                .getDisplayMetrics().heightPixels;
        try {
            bitmap = decodeSampledBitmap(imageUri, deviceWidth, deviceHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result covers missing files, unreadable streams and decode failures, including
        // errors such as running out of memory, which decodeSampledBitmap catches.
        if (bitmap == null) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.profile_get_image_fail));
            return;
        }
        int orientation = getExifRotation(imageFile.getAbsolutePath());
        bitmap = rotateBitmap(orientation, bitmap);
        cropImageView.setBitmap(bitmap, true);
    }

    private Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, 1881, new Class[]{Uri.class, Integer.class, Integer.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            ContentResolver contentResolver = getContext().getContentResolver();
            // Read the image bounds only
            options.inJustDecodeBounds = true;
            // The bounds pass uses up the first stream, so the second decode opens the Uri again;
            // both streams are wrapped in a 16 KB buffer.
            BitmapFactory.decodeStream(new BufferedInputStream(contentResolver.openInputStream(uri), 16 * 1024), null,
                    options);
            options.inJustDecodeBounds = false;
            // The sample size is derived from the bounds just read and the screen size, and the
            // bitmap is then decoded at that reduced size.
            options.inSampleSize = BitmapUtil2.calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            return BitmapFactory.decodeStream(new BufferedInputStream(contentResolver.openInputStream(uri), 16 * 1024),
                    null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return null;
    }

    private int getExifRotation(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1882, new Class[]{String.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // A missing tag reads as -1. That, and any value other than the three rotation tags
            // (mirrored ones included), gives 0, as does a file that cannot be read.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }

            }
        }
        return rotation;
    }

    private Bitmap rotateBitmap(int orientation, @NonNull Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(orientation), bitmap}, this, changeQuickRedirect, false, 1883, new Class[]{Integer.class, Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Matrix matrix = new Matrix();
        // Rotates about the bitmap's centre, and createBitmap fits the output to the rotated
        // bounds: a 4000 by 3000 bitmap at 90 degrees comes out 3000 by 4000, with filtering on.
        matrix.setRotate(orientation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
