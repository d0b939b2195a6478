package com.ralmevia.queen.base.widget.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Shows one photo. A tap on the photo and a tap anywhere on the view reach their listeners with
 * the tap position; the image-complete listener hears when the photo has loaded.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;
    private OnImageComplete onImageComplete;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoUri(Uri uri) {
        // Passing the old controller lets Fresco reuse it instead of building a new one for every
        // uri.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // The listener is read when the image arrives, so one set after
                        // setPhotoUri still hears it.
                        if (onImageComplete != null) {
                            onImageComplete.onComplete();
                        }
                    }
                })
                .build());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnImageComplete(OnImageComplete listener) {
        onImageComplete = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts as a tap, however far the finger moved after the down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onViewTapListener != null) {
                onViewTapListener.onViewTap(this, event.getX(), event.getY());
            }
            if (onPhotoTapListener != null) {
                // Example: width 1000 and x 250 give 0.25. With a zero width, float division gives
                // infinity or NaN, not an exception.
                onPhotoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            }
            return true;
        }
        // Returning true for ACTION_DOWN keeps this view receiving the rest of the gesture, so
        // ACTION_UP arrives here.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap position as a fraction of the view's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * x and y are in pixels, relative to the view.
         */
        void onViewTap(View view, float x, float y);
    }

    public interface OnImageComplete {
        void onComplete();
    }
}
