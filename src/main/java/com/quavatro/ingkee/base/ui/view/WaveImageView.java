/*
 * An ImageView that draws two expanding, fading circles behind its image in an endless loop. Two
 * ValueAnimators each run a fraction from 0 to 1. Their listeners turn it into a radius between
 * minRadius and maxRadius and a colour between startColor and transparent, then invalidate so that
 * onDraw paints both circles. The second animator starts half a duration later, so the two rings
 * stay half a cycle apart. Radii come from onSizeChanged, and the animators are cancelled on
 * detach and restarted on the next attach if they were running.
 */
package com.quavatro.ingkee.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class WaveImageView extends ImageView {
    private ValueAnimator primaryAnimator;
    private ValueAnimator secondaryAnimator;
    private float primaryRadius;
    private float secondaryRadius;
    private int startColor;
    private PointF center;
    private float radiusRatio;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private float maxRadius;
    private float minRadius;
    private int secondaryDelay;
    private int duration;
    private boolean rippleWasRunning;

    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Both ripples fade from this colour to 0, which is fully transparent.
        this.startColor = Color.parseColor("#ccffffff");
        this.secondaryDelay = 900;
        this.duration = 1800;
        this.primaryPaint = null;
        this.secondaryPaint = null;
        this.radiusRatio = 0.12f;
        this.maxRadius = 0f;
        this.minRadius = 0f;
        this.initView();
    }

    private void initView() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; SCREEN blending lightens whatever the circle is drawn
        // over.
        this.primaryPaint = new Paint(1);
        this.primaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.secondaryPaint = new Paint(1);
        this.secondaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.primaryAnimator = ValueAnimator.ofFloat(1f).setDuration(this.duration);
        this.primaryAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // -1 is ValueAnimator.INFINITE, so each ripple repeats until cancelled.
        this.primaryAnimator.setRepeatCount(-1);
        this.primaryAnimator.addUpdateListener(new PrimaryRippleListener(this));
        this.secondaryAnimator = ValueAnimator.ofFloat(1f).setDuration(this.duration);
        this.secondaryAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // 900 ms is half the 1800 ms duration; the delay applies only to the first start, and
        // repeats keep the offset.
        this.secondaryAnimator.setStartDelay(this.secondaryDelay);
        this.secondaryAnimator.setRepeatCount(-1);
        this.secondaryAnimator.addUpdateListener(new SecondaryRippleListener(this));
    }

    public void startRipple() {
        this.primaryAnimator.start();
        this.secondaryAnimator.start();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // Integer division puts the center on whole pixels; for a 200 by 120 view the center is
        // (100, 60), maxRadius is 100 and minRadius is 12.
        this.center = new PointF(measuredWidth / 2, measuredHeight / 2);
        this.maxRadius = Math.max(measuredWidth, measuredHeight) / 2f;
        this.minRadius = this.maxRadius * this.radiusRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles are drawn before the image so the image stays on top. A view never sized has no
        // center yet.
        if (this.center != null) {
            canvas.drawCircle(this.center.x, this.center.y, this.primaryRadius, this.primaryPaint);
            canvas.drawCircle(this.center.x, this.center.y, this.secondaryRadius, this.secondaryPaint);
        }
        super.onDraw(canvas);
    }

    public Float interpolateNumber(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        // Linear interpolation: fraction 0.5 between 12 and 100 gives 12 + 0.5 * 88 = 56.
        return start + fraction * (endValue.floatValue() - start);
    }

    // interpolates each ARGB channel separately
    public Object interpolateColor(float fraction, Object startValue, Object endValue) {
        int start = (Integer) startValue;
        int startA = start >> 24 & 255;
        int startR = start >> 16 & 255;
        int startG = start >> 8 & 255;
        int startB = start & 255;
        int end = (Integer) endValue;
        // Addition binds tighter than shift, and shift tighter than |, so each channel is
        // interpolated before it is moved into place; the int cast truncates, so alpha 200 to 0 at
        // fraction 0.25 gives 200 + (int) -50 = 150.
        return startA + (int) (((end >> 24 & 255) - startA) * fraction) << 24
                | startR + (int) (((end >> 16 & 255) - startR) * fraction) << 16
                | startG + (int) (((end >> 8 & 255) - startG) * fraction) << 8 | startB + (int) (fraction * ((end & 255) - startB));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views inflated from XML start rippling right away; other views need a startRipple call.
        this.startRipple();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.rippleWasRunning) {
            this.rippleWasRunning = false;
            this.startRipple();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether either ripple was started so that onAttachedToWindow restarts them only
        // in that case; cancelling keeps the endless animators from running while the view is
        // detached.
        this.rippleWasRunning = this.primaryAnimator.isStarted() || this.secondaryAnimator.isStarted();
        this.primaryAnimator.cancel();
        this.secondaryAnimator.cancel();
        super.onDetachedFromWindow();
    }

    private static class SecondaryRippleListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * A weak reference, so the endlessly repeating animator does not keep the view reachable;
         * a collected view simply skips the update.
         */
        WeakReference<WaveImageView> viewReference;

        SecondaryRippleListener(WaveImageView view) {
            viewReference = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            if (viewReference != null && viewReference.get() != null) {
                WaveImageView view = viewReference.get();
                // The static nested class can read the view's private fields; radius and colour
                // both use the same animated fraction.
                view.secondaryRadius = view.interpolateNumber(((Float) animator.getAnimatedValue()).floatValue(),
                        Float.valueOf(view.minRadius), Float.valueOf(view.maxRadius));
                view.secondaryPaint.setColor(((Integer) view.interpolateColor(((Float) animator.getAnimatedValue()).floatValue(),
                        Integer.valueOf(view.startColor), Integer.valueOf(0))).intValue());
                view.invalidate();
            }
        }
    }

    private static class PrimaryRippleListener implements ValueAnimator.AnimatorUpdateListener {
        WeakReference<WaveImageView> viewReference;

        PrimaryRippleListener(WaveImageView view) {
            viewReference = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            if (viewReference != null && viewReference.get() != null) {
                WaveImageView view = viewReference.get();
                // Same mapping as the secondary ripple, applied to the primary radius and paint.
                view.primaryRadius = view.interpolateNumber(((Float) animator.getAnimatedValue()).floatValue(),
                        Float.valueOf(view.minRadius), Float.valueOf(view.maxRadius));
                view.primaryPaint.setColor(((Integer) view.interpolateColor(((Float) animator.getAnimatedValue()).floatValue(),
                        Integer.valueOf(view.startColor), Integer.valueOf(0))).intValue());
                view.invalidate();
            }
        }
    }
}
