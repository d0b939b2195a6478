/*
 * Wraps a photo, a replaceable bottom strip, a guide overlay and a face-verified badge in one
 * frame, all inflated once from a layout during construction. Taps on the overlay and the badge
 * are passed out as EventBus events rather than handled here. Callers load the image with setData
 * and swap the bottom content with setBottomView, which also sets whether the badge shows.
 */
package com.ralmevia.queen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralmevia.queen.R;
import com.ralmevia.queen.event.FaceVerifiedEvent;
import com.ralmevia.queen.event.GuideUpEvent;
import com.ralmevia.queen.manager.GuideUpManager;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class UserImageView extends FrameLayout {
    SimpleDraweeView photoView;
    private LinearLayout bottomLayout;
    private View clickView;
    private SimpleDraweeView faceVerifiedView;

    private boolean homePage = false;

    public void setHomePsge(boolean isHomePage) {
        this.homePage = isHomePage;
    }

    public UserImageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UserImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_photo_view, this);
        photoView = findViewById(R.id.photo);
        bottomLayout = findViewById(com.wellara.assassin.R.id.bottom_layout);
        clickView = findViewById(com.wellara.assassin.R.id.click_view);
        // The overlay's visibility is read only once, at construction, so later changes to the
        // guide count do not show or hide an existing view.
        clickView.setVisibility(GuideUpManager.getInstance().getGuideUp() > 0 ? VISIBLE : GONE);
        clickView.setOnTouchListener((view, motionEvent) -> {
            // The post is gated by the "guide_up" preference, which reads as 3 when unset,
            // separately from the GuideUpManager count used for visibility above; only the initial
            // press sends one event.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && PreferenceHelper.getPreference("guide_up", 3).get() > 0) {
                EventBus.getDefault().post(new GuideUpEvent());
            }
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs after the event is posted.
            return false;
        });
        faceVerifiedView = findViewById(R.id.face_verified);
        faceVerifiedView.setOnClickListener(view -> onFaceVerifiedClick(view));
    }

    private void onFaceVerifiedClick(View view) {
        // When the flag from setHomePsge is true, badge taps are ignored and no event is sent.
        if (!homePage) {
            EventBus.getDefault().post(new FaceVerifiedEvent());
        }
    }

    public void setData(String url) {
        // The image goes into photoView through ImageLoadUtils.loadBigPic; the listener's
        // overrides do nothing beyond calling the base class.
        ImageLoadUtils.loadBigPic(url, photoView, 0, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }
        });
    }

    public void setBottomView(View view, boolean faceVerified) {
        // Clearing first keeps exactly one child in the strip; a view that already has a parent
        // makes addView throw IllegalStateException.
        bottomLayout.removeAllViews();
        bottomLayout.addView(view);
        faceVerifiedView.setVisibility(faceVerified ? VISIBLE : GONE);
    }

    public SimpleDraweeView getPhotoView() {
        return photoView;
    }
}
