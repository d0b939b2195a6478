/*
 * An ImageView that paints two expanding, fading circles behind its image. Two endlessly repeating
 * ValueAnimators, the second starting a second later, each feed their animated value as a fraction
 * into evaluateFloat and evaluateColor. These set a radius between minRadius and maxRadius and a
 * color between the center and side colors, then invalidate; onDraw draws both circles under the
 * image. onSizeChanged supplies the center and radii, and onFinishInflate starts the animation, so
 * a view inflated from XML animates on its own.
 */
package com.ralmevia.queen.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class SocialWaveImageView extends ImageView {

    private PointF center;
    private ValueAnimator innerAnimator;
    private ValueAnimator outerAnimator;

    private float innerRadius;
    private float outerRadius;

    /**
     * The two defaults differ only in alpha, so each ring fades to transparent as it grows.
     */
    private int waveCenterColor = Color.parseColor("#99FF5757");
    private int waveSideColor = Color.parseColor("#00FF5757");

    public void setWaveCenterColor(int waveCenterColor) {
        this.waveCenterColor = waveCenterColor;
    }

    public void setWaveSideColor(int waveSideColor) {
        this.waveSideColor = waveSideColor;
    }

    /**
     * Delay in ms before the outer wave first starts. At half of duration, it keeps the two rings
     * half a cycle apart.
     */
    private int startDelay = 1000;

    private int duration = 2000;

    private Paint innerPaint = null;
    private Paint outerPaint = null;

    private float sizeRatio = 0.1f;
    private float maxRadius = 0;
    private float minRadius = 0;

    /**
     * The listener holds the view only weakly, so the endlessly repeating animator does not keep
     * it alive through this listener; once the view is collected, updates are skipped.
     */
    private static class InnerWaveListener implements ValueAnimator.AnimatorUpdateListener {
        WeakReference<SocialWaveImageView> viewRef;

        InnerWaveListener(SocialWaveImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (this.viewRef ==null || this.viewRef.get() == null) {
                return;
            }
            SocialWaveImageView view = this.viewRef.get();
            view.innerRadius = view.evaluateFloat((Float) animation.getAnimatedValue(), view.minRadius, view.maxRadius);
            // Colors are read from the fields on every frame, so the setters take effect on the
            // next update without a restart.
            view.innerPaint.setColor((Integer) view.evaluateColor((Float) animation.getAnimatedValue(), view.waveCenterColor,view.waveSideColor));
            view.invalidate();
        }
    }

    /**
     * Mirrors InnerWaveListener but writes outerRadius and outerPaint.
     */
    private static class OuterWaveListener implements ValueAnimator.AnimatorUpdateListener {
        WeakReference<SocialWaveImageView> viewRef;

        OuterWaveListener(SocialWaveImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (this.viewRef ==null || this.viewRef.get() == null) {
                return;
            }
            SocialWaveImageView view = this.viewRef.get();
            view.outerRadius = view.evaluateFloat((Float) animation.getAnimatedValue(), view.minRadius, view.maxRadius);
            view.outerPaint.setColor((Integer) view.evaluateColor((Float) animation.getAnimatedValue(), view.waveCenterColor,view.waveSideColor));
            view.invalidate();
        }
    }

    public SocialWaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAnimators();
    }

    private void initAnimators() {
        innerPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG);
        outerPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG);

        // Both animators share the duration and the 0.4 accelerating interpolator, so the rings
        // grow slowly at first and faster toward maxRadius.
        innerAnimator = ValueAnimator.ofFloat(1f).setDuration(duration);
        innerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.addUpdateListener(new InnerWaveListener(this));

        outerAnimator = ValueAnimator.ofFloat(1f).setDuration(duration);
        outerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        outerAnimator.setStartDelay(startDelay);
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.addUpdateListener(new OuterWaveListener(this));
    }

    /**
     * Cancelling first means a call made while the waves are running restarts both from the
     * beginning, with the outer one delayed again.
     */
    public void startWaveAnimation(){
        cancelWaveAnimation();
        if (null != innerAnimator && null != outerAnimator) {
            innerAnimator.start();
            outerAnimator.start();
        }
    }

    /**
     * Starts only when both animators are stopped; if just one of them is running, nothing
     * happens.
     */
    public void resumeWaveAnimation(){
        if (null != innerAnimator && null != outerAnimator) {
            if (!innerAnimator.isRunning() && !outerAnimator.isRunning()) {
                innerAnimator.start();
                outerAnimator.start();
            }
        }
    }

    public void cancelWaveAnimation(){
        if (null != innerAnimator && null != outerAnimator) {
            innerAnimator.cancel();
            outerAnimator.cancel();
        }
    }

    /**
     * Uses the measured size rather than the arguments. For a 200×100 view, the center is (100,
     * 50), maxRadius is 100 and minRadius is 10 with sizeRatio 0.1; integer division puts the
     * center of a 101-wide view at x 50.
     */
    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        center = new PointF(w / 2, h / 2);
        maxRadius = Math.max(w, h) / 2.0f;
        minRadius = maxRadius * sizeRatio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw the wave; a view never sized has no center yet
        if (center != null) {
            canvas.drawCircle(center.x, center.y, innerRadius, innerPaint);
            canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);
        }
        // Calling super after the circles paints the image over them.
        super.onDraw(canvas);
    }

    /**
     * Linear interpolation: a fraction of 0.5 from 10 to 100 gives 10 + 0.5 × 90 = 55.
     */
    public Float evaluateFloat(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    /**
     * Interpolates each ARGB channel separately and reassembles them. With the default colors only
     * alpha changes; for example, a fraction of 0.5 takes alpha 153 to 153 + (int)(−76.5) = 77.
     */
    public Object evaluateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = (startInt >> 0) & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = (endInt >> 0) & 0xff;

        return (int)((startA + (int)(fraction * (endA - startA))) << 24) |
                (int)((startR + (int)(fraction * (endR - startR))) << 16) |
                (int)((startG + (int)(fraction * (endG - startG))) << 8) |
                (int)((startB + (int)(fraction * (endB - startB))));
    }

    /**
     * The only constructor takes an AttributeSet, so views built by inflation start animating here
     * as soon as inflation finishes.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        startWaveAnimation();
    }
}
