/*
 * Shows the current user's avatar as a toggle that can switch to a gender-based anonymous picture.
 * toggleAnonymous flips the flag, swaps the image, notifies the listener and slides the avatar
 * with a 100 ms translationX animation. setAnonymous toggles only when the requested state differs
 * from the current one.
 */
package com.wellara.assassin.topic.view;

import com.ralmevia.fresco.FrescoImageLoader;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class AnonymousSwitchView extends FrameLayout {
    private SimpleDraweeView avatar;
    private AnonymousChangeListener changeListener;
    /**
     * Also works as a lock: while it is running, toggleAnonymous returns without changing
     * anything.
     */
    ValueAnimator animator;
    private boolean anonymous = false;

    public interface AnonymousChangeListener {
        void onAnonymousChanged(boolean anonymous);
    }

    public AnonymousSwitchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AnonymousSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnonymousSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.anonymous_switch_view, this);
        this.avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        // The avatar is loaded only when user info exists; otherwise it keeps the layout's image.
        if (QueenUserManager.getInstance().getUserInfo() != null) {
            ImageLoader.loadImage(QueenUserManager.getInstance().getUserInfo().portrait, this.avatar, 0);
        }
    }

    public void setAnonymous(boolean show) {
        // Equal states make this a no-op. A change requested during a running slide is dropped by
        // toggleAnonymous, so afterwards getAnonymous may still differ from show.
        if (this.anonymous != show) {
            toggleAnonymous();
        }
    }

    public void toggleAnonymous() {
        if (this.animator != null && this.animator.isRunning()) {
            return;
        }
        // 14 dp converted to pixels is the anonymous offset; leaving anonymous mode resets it to
        // 0.
        int moveX = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 14.0f);
        if (this.anonymous) {
            this.anonymous = false;
            moveX = 0;
            if (QueenUserManager.getInstance().getUserInfo() != null) {
                this.avatar.setTag(null);
                ImageLoader.loadImage(QueenUserManager.getInstance().getUserInfo().portrait, this.avatar, 0);
            }
            if (this.changeListener != null) {
                this.changeListener.onAnonymousChanged(false);
            }
        } else {
            this.anonymous = true;
            // Gender 0 selects the women picture; any other value selects the man picture.
            int avatarSrc = QueenUserManager.getInstance().getGender() == 0 ? R.drawable.t_anonymous_women : R.drawable.t_anonymous_man;
            FrescoImageLoader.setResourceImage(this.avatar, avatarSrc);
            if (this.changeListener != null) {
                this.changeListener.onAnonymousChanged(true);
            }
        }
        // The slide always starts at translationX 0: it goes 0 → 14 dp when entering anonymous
        // mode and 0 → 0 when leaving.
        this.animator = ObjectAnimator.ofPropertyValuesHolder(this.avatar, PropertyValuesHolder.ofFloat("translationX", 0.0f, moveX));
        this.animator.setDuration(100L);
        this.animator.start();
    }

    public boolean getAnonymous() {
        return this.anonymous;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a slide that is still running when the view leaves the window makes isRunning
        // false, so a reattached view is not left locked.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
    }

    public void setAnonymousChangeListener(AnonymousChangeListener listener) {
        this.changeListener = listener;
    }
}
