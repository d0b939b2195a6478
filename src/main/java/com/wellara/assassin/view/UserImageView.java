/*
 * Full-size photo frame for a profile. setData loads the picture into a SimpleDraweeView through
 * ImageLoadUtils.loadBigPic, and setOverlayView swaps in a single overlay view and toggles the
 * face-verified badge. Two child views post EventBus events. The up-arrow guide is shown at
 * inflation only when GuideUpManager reports a count above zero, and the badge click is ignored in
 * home-page mode.
 */
package com.wellara.assassin.view;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.event.FaceVerifiedEvent;
import com.ralmevia.queen.event.GuideUpEvent;
import com.ralmevia.queen.manager.GuideUpManager;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class UserImageView extends FrameLayout {

    SimpleDraweeView photoView;
    private LinearLayout photoContainer;
    private View guideUpView;
    private SimpleDraweeView faceVerifiedView;
    /**
     * Set through setHomePsge and read on every badge click, so it can change at any time after
     * inflation.
     */
    private boolean homePage = false;

    public UserImageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UserImageView(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setHomePsge(boolean homePsge) {
        homePage = homePsge;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_photo_view,
                this);
        photoView = (SimpleDraweeView) findViewById(R.id.photo);
        photoContainer = (LinearLayout) findViewById(R.id.photo_layout);
        guideUpView = findViewById(R.id.up_arrow);

        // Visibility is decided only once, here; later changes in GuideUpManager do not update it.
        guideUpView.setVisibility(GuideUpManager.getInstance().getGuideUp() > 0 ?
                VISIBLE : GONE);

        guideUpView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Posts on ACTION_DOWN when the "guide_up" preference, read with a default of 3,
                // is above zero. Returning false leaves the event unconsumed, so normal touch
                // dispatch continues.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && PreferenceUtils.getPreference("guide_up", 3).getValue() > 0) {
                    EventBus.getDefault().post(new GuideUpEvent());
                }
                return false;
            }
        });

        faceVerifiedView = (SimpleDraweeView) findViewById(R.id.face_verified);

        faceVerifiedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homePage) {
                    return;
                } else {
                    EventBus.getDefault().post(new FaceVerifiedEvent());
                }
            }
        });
    }

    public void setData(String url) {
        // Passes 0 as the third argument and a listener whose two callbacks only call through to
        // BaseControllerListener.
        ImageLoadUtils.loadBigPic(url, photoView, 0, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id,
                                        ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }
        });
    }

    public void setOverlayView(View view, boolean isVerified) {
        // Clears any earlier overlay so the container holds only the new view. The view must not
        // already have a parent, or addView throws IllegalStateException.
        photoContainer.removeAllViews();
        photoContainer.addView(view);
        faceVerifiedView.setVisibility(isVerified ? VISIBLE : GONE);
    }

    public SimpleDraweeView getPhotoView(){
        return photoView;
    }
}
