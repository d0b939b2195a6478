/*
 * Crop view that takes its image from a content Uri. setData stores the Uri, and loadImage decodes
 * it, downsampled against the screen's pixel size, into cropImageView. If decoding fails, a toast
 * appears and no bitmap is set.
 */
package com.wellara.photopicker.dialog.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.common.util.toast.ToastUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

public class CropUriDataView extends CropBaseView {
    /**
     * Must be set through setData before loadImage runs.
     */
    private Uri imageUri;

    public CropUriDataView(Context context) {
        super(context);
    }

    public void setData(Uri uri) {
        this.imageUri = uri;
    }

    public void loadImage() {
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = null;
        try {
            bitmap = this.decodeSampledBitmap(this.imageUri, widthPixels, heightPixels);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }

        if(bitmap == null) {
            ToastUtils.show("获取图片失败");
            return;
        }

        this.cropImageView.setBitmap(bitmap, true);
    }

    /**
     * The Uri is opened twice because the bounds pass consumes its stream, and each stream gets a
     * 16 KB buffer. Any Exception or Error returns null, which loadImage treats as failure.
     */
    private Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
        try {
            // First pass reads only the bounds to pick a sample size, second pass decodes
            BitmapFactory.Options options = new BitmapFactory.Options();
            ContentResolver contentResolver = this.getContext().getContentResolver();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new BufferedInputStream(contentResolver.openInputStream(uri), 16384), null, options);
            options.inJustDecodeBounds = false;
            // The sample size comes from the measured bounds and the requested screen size, and
            // only the second pass decodes pixels.
            options.inSampleSize = BitmapUtil2.calculateInSampleSize(options, reqWidth, reqHeight);
            return BitmapFactory.decodeStream(new BufferedInputStream(contentResolver.openInputStream(uri), 16384), null, options);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        catch(Error error) {
            error.printStackTrace();
        }

        return null;
    }
}
