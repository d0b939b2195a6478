/*
 * A list cell that shows one photo thumbnail, sized by the static thumbWidth and thumbHeight
 * shared by every instance. The constructor inflates the layout and applies that size to the image
 * view. onGetData then shows either a camera icon for the take-picture entry or the photo file
 * loaded at that size.
 */
package com.ralmevia.queen.pick_local_img;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.ui.listview.cell.ListCell;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Descreption:图片Cell
 */
public class ImgThumbnailCell extends RelativeLayout implements ListCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView thumbView;
    /**
     * These are static and shared by every cell, and they start at 0. They must be set before any
     * cell is built, because initView reads them only once, during construction.
     */
    public static int thumbWidth;
    public static int thumbHeight;

    public ImgThumbnailCell(Context ctx) {
        super(ctx);
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2032, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.cell_user_photo, this);
        thumbView = (SimpleDraweeView) findViewById(R.id.img_photo_thumbnail);
        ViewGroup.LayoutParams params = thumbView.getLayoutParams();
        params.width = thumbWidth;
        params.height = thumbHeight;
    }

    @Override
    public void onGetData(Object obj, int position) {
        if (PatchProxy.proxy(new Object[]{obj, new Integer(position)}, this, changeQuickRedirect, false, 2033, new Class[]{Object.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        PhotoInfo photo = (PhotoInfo) obj;
        // An entry flagged isTakePicture has no file to show, so it gets the camera drawable
        // instead of a path load.
        if (photo.isTakePicture) {
            FrescoImageLoader.setResourceImage(thumbView, R.drawable.global_photo_camera);
        } else {
            // The same thumbWidth and thumbHeight used for the view's size are passed as the load
            // size.
            FrescoImageLoader.loadResizedLocalFile(thumbView, photo.path, thumbWidth, thumbHeight);
        }
    }


}
