/*
 * Inflates a marker layout and runs two endless animations on it. One is an integer pulse that
 * calls an optional listener on every frame. The other scales the view to twice its size and back
 * over five seconds. Both start at construction, are cancelled when the view leaves its window and
 * restart when it is attached again.
 */
package com.wellara.assassin.map.marker;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.wellara.assassin.R;

public class FirstMarker extends FrameLayout {

    /**
     * Counts 0 to 100, but its values are never read; it only serves as a per-frame clock for
     * updateListener.
     */
    private ValueAnimator pulseAnimator = ValueAnimator.ofInt(0, 100);
    private MarkerChangeListener changeListener = null;
    private AnimatorSet animatorSet;

    public FirstMarker(Context context) {
        super(context);
        initView(context);
    }

    public FirstMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FirstMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marker_first, this);

        // 脉冲动画
        pulseAnimator.addUpdateListener(updateListener);
        pulseAnimator.setDuration(5 * 1000);
        // Integer.MAX_VALUE repeats make the animation effectively endless; it is cancelled when
        // the view is detached and started again when it is attached.
        pulseAnimator.setRepeatCount(Integer.MAX_VALUE);
        pulseAnimator.start();

        // 放大动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 2.0f, 1.0f);
        scaleXAnimator.setDuration(5 * 1000);
        scaleXAnimator.setRepeatCount(Integer.MAX_VALUE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 2.0f, 1.0f);
        scaleYAnimator.setDuration(5 * 1000);
        scaleYAnimator.setRepeatCount(Integer.MAX_VALUE);


        animatorSet = new AnimatorSet();
        // play().with() runs the X and Y scaling together, so the view grows evenly in both
        // directions.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        animatorSet.start();

    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (changeListener != null) {
                changeListener.onUpdate();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted skips a second start while the animation begun in the constructor is still
        // running, as on first attach.
        if (!pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animators from driving the view and calling the
        // listener once it is gone.
        pulseAnimator.cancel();
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    public void setMarkerChangeListener(MarkerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface MarkerChangeListener {
        void onUpdate();
    }
}
