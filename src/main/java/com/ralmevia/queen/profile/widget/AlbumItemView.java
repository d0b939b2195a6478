package com.ralmevia.queen.profile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.util.ScreenUtils;

/**
 * One square of the album: the photo, an icon at the top right (edit on the first, VIP square,
 * delete on the others), the upload progress and a mark when the upload failed.
 */
public class AlbumItemView extends FrameLayout {

    private final SimpleDraweeView photoView;
    private final ImageView topRightIcon;
    private final TextView progressView;
    private final View failedView;
    private String photo_image;
    private boolean vip;
    private boolean failed;

    /**
     * size is the side length in pixels; the square is fixed to it.
     */
    public AlbumItemView(Context context, int size) {
        super(context);
        setLayoutParams(new LayoutParams(size, size));
        setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        photoView = new SimpleDraweeView(context);
        // Children stack in the order they are added: photo, failed tint, progress overlay, then
        // the icon on top, so the icon stays tappable over the overlays.
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failedView = new View(context);
        // A half-transparent tint over the photo marks a failed upload.
        failedView.setBackgroundColor(Color.parseColor("#80E53935"));
        failedView.setVisibility(GONE);
        addView(failedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new TextView(context);
        progressView.setGravity(Gravity.CENTER);
        progressView.setTextColor(Color.WHITE);
        progressView.setBackgroundColor(Color.parseColor("#80000000"));
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topRightIcon = new ImageView(context);
        // Pinned to the top right corner.
        addView(topRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setPhoto_image(String photo_image) {
        this.photo_image = photo_image;
    }

    /**
     * Shows photo_image: a local path as a file, anything else as an url.
     */
    public void loadPhoto() {
        if (TextUtils.isEmpty(photo_image)) {
            // An empty value clears the photo.
            photoView.setImageURI((String) null);
        } else if (photo_image.startsWith("/")) {
            FrescoImageLoader.loadLocalFileIfChanged(photoView, photo_image, ImageRequest.CacheChoice.DEFAULT);
        } else {
            FrescoImageLoader.loadImage(photoView, photo_image, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * Sets a bitmap directly, without touching photo_image; a later loadPhoto replaces it.
     */
    public void setPhotoView(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    public void setFailed(boolean failed) {
        // The flag and the tint are kept in step.
        this.failed = failed;
        failedView.setVisibility(failed ? VISIBLE : GONE);
    }

    public boolean isFailed() {
        return failed;
    }

    public void setVip(boolean vip) {
        // Only stored; nothing here changes the look.
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setTopRightIcon(int resId) {
        topRightIcon.setImageResource(resId);
    }

    public void setTopRightIconSize(int sizeDp) {
        // sizeDp is in dp, converted to pixels and used as both width and height.
        int size = ScreenUtils.dpToPx(getContext(), sizeDp);
        LayoutParams params = (LayoutParams) topRightIcon.getLayoutParams();
        params.width = size;
        params.height = size;
        topRightIcon.setLayoutParams(params);
    }

    public void setTopRightIconVisible(boolean visible) {
        topRightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isTopRightIconVisible() {
        return topRightIcon.getVisibility() == VISIBLE;
    }

    public void setTopRightIconClick(OnClickListener listener) {
        topRightIcon.setOnClickListener(listener);
    }

    /**
     * progress is the uploaded share, 0..1.
     */
    public void showProgress(boolean show, float progress) {
        // The text is set even when hidden. 0.456 shows "45%", because the cast truncates.
        progressView.setVisibility(show ? VISIBLE : GONE);
        progressView.setText((int) (progress * 100) + "%");
    }
}
