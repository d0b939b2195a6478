/*
 * Shows one square album thumbnail: inflates the item layout, loads a photo into its Fresco view,
 * and toggles a cover overlay and an upload progress overlay. The square size passed to the sized
 * constructor sets the view's own layout params and scales the progress bar, so the other
 * constructors leave both at zero.
 */
package com.wellara.assassin.profile.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.fresco.FrescoImageLoader;
import com.wellara.assassin.R;
import com.quavatro.ingkee.logger.Logger;

public class AlbumItemView extends FrameLayout {
    private SimpleDraweeView photoImage;
    private RelativeLayout coverLayout;
    private RelativeLayout progressLayout;
    private View progressView;
    private TextView progressValue;
    private int itemSize;

    public AlbumItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AlbumItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AlbumItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The size is stored before initViews runs because initViews reads it for the layout params;
     * in the reverse order the item would be zero by zero.
     */
    public AlbumItemView(@NonNull Context context, int size) {
        super(context);
        this.itemSize = size;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.album_item, this);
        photoImage = (SimpleDraweeView) findViewById(R.id.photo_image);
        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        // Sizes the item as a square of itemSize, which only the sized constructor sets, so the
        // other constructors give 0 by 0.
        setLayoutParams(new LayoutParams(itemSize, itemSize));
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressView = findViewById(R.id.progress_view);
        progressValue = (TextView) findViewById(R.id.progress_value);
    }

    /**
     * Hands ImageLoader the URL, the target view, the add-picture drawable resource and the square
     * size as both width and height.
     */
    public void loadImage(String url, int size) {
        ImageLoader.loadImage(url, photoImage, R.drawable.icon_addpic_unfocused, size, size);
    }

    public void setCoverVisible(boolean coverVisible) {
        if (coverVisible) {
            coverLayout.setVisibility(VISIBLE);
        } else {
            coverLayout.setVisibility(GONE);
        }
    }

    public void setUploadProgress(boolean isShowProgress, float progress) {
        Logger.log("upload_progress:" + progress);
        if (!isShowProgress) {
            progressLayout.setVisibility(GONE);
        } else {
            progressLayout.setVisibility(VISIBLE);
            // The fraction is shown as a whole percent, so 0.25 shows as "25%".
            progressValue.setText((int) (progress * 100) + "%");

            // The progress view's height is the part still to upload: with itemSize 200 and
            // progress 0.25 it is (1 - 0.25) * 200 = 150 px, and it reaches 0 at progress 1.
            int height = (int) ((1 - progress) * itemSize);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            layoutParams.height = height;
            progressView.setLayoutParams(layoutParams);
        }
    }

    public void evictImage(String url) {
        // Loads the URL again into the photo view through the Fresco loader with the default cache
        // choice.
        FrescoImageLoader.loadImage(photoImage, url, ImageRequest.CacheChoice.DEFAULT);
    }
}
