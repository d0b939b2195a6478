package com.wellara.photopicker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralmevia.common.ui.listview.cell.ListCell;
import com.wellara.assassin.R;
import com.wellara.photopicker.entity.PhotoInfo;

import java.io.File;

/**
 * One grid cell of the picker: the photo's thumbnail, or the take-picture cell.
 */
public class ImgThumbnailCell extends FrameLayout implements ListCell<PhotoInfo> {
    /**
     * These must be set before the first cell is built. The constructor reads them once, so later
     * changes leave existing cells at their old size. Both default to 0.
     */
    public static int thumbnailWidth;
    public static int thumbnailHeight;

    private final SimpleDraweeView imageView;
    private final TextView takePictureView;

    public ImgThumbnailCell(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(thumbnailWidth, thumbnailHeight));
        takePictureView = new TextView(context);
        takePictureView.setText(R.string.photopicker_take_picture);
        takePictureView.setGravity(Gravity.CENTER);
        takePictureView.setBackgroundColor(Color.parseColor("#FF4A4A4A"));
        takePictureView.setTextColor(Color.WHITE);
        addView(takePictureView, new LayoutParams(thumbnailWidth, thumbnailHeight));
    }

    @Override
    public void onGetData(PhotoInfo data, int index) {
        // Cells are reused for both kinds of item, so both views are set on every bind.
        takePictureView.setVisibility(data.isTakePicture ? VISIBLE : GONE);
        imageView.setVisibility(data.isTakePicture ? GONE : VISIBLE);
        // A take-picture item or a photo without a path starts no image request.
        if (data.isTakePicture || data.path == null) {
            return;
        }
        // Passing the old controller lets Fresco reuse it for a recycled cell. The resize decodes
        // at cell size, and max(..., 1) keeps the resize positive when the sizes were left at 0.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(data.path)))
                        .setResizeOptions(new ResizeOptions(Math.max(thumbnailWidth, 1), Math.max(thumbnailHeight, 1)))
                        .build())
                .build());
    }
}
