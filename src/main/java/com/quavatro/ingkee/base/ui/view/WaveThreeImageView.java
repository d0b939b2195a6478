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

/**
 * Draws three concentric circles behind the image. Each grows from minRadius to maxRadius and
 * fades from waveColor to transparent, and the three are started at staggered times.
 */
public class WaveThreeImageView extends ImageView
{
    private static final String TAG = "WaveThreeImageView";

    // 所有波动圆形的颜色值
    private int waveColor = Color.parseColor("#ccffffff");

    // 中层波动圆开始动画延迟
    private int middleStartDelay = 600;

    // 外层波动圆开始动画延迟
    private int outerStartDelay = 1200;

    // 每个波动圆形的动画持续时间(该时间包含一次扩大+渐变+消失)
    private int animationDuration = 1800;

    private ValueAnimator innerAnimator;

    private ValueAnimator middleAnimator;

    private ValueAnimator outerAnimator;

    private Paint innerPaint = null;

    private Paint middlePaint = null;

    private Paint outerPaint = null;

    // 最小半径比率(波动圈最小半径占总半径的比率)
    private float minRadiusRatio = 0.12f;

    // 外层圆总半径(可以看到的外圈半径)
    private float maxRadius = 0f;

    // 波圆最小半径(此半径应该在内层圆的内面)
    private float minRadius = 0f;

    // 内中外三个圆的当前半径
    private float innerRadius, middleRadius, outerRadius;

    // 控件测量宽度 和 测量高度
    private int measuredWidth, measuredHeight;

    // 圆心坐标的对象
    private PointF center;



    public WaveThreeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        initPaintsAndAnimators();
    }

    // 初始化画笔和波动动画
    private void initPaintsAndAnimators()
    {
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        // All three waves run 1800 ms. Middle starts 600 ms late and outer 1200 ms late, which
        // keeps the waves a third of a cycle apart. A start delay applies only to the first start
        // and not to repeats, so this offset holds for every loop.
        innerAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        // A factor of 0.4 gives a fraction of t^0.8, a mild acceleration. At half time the
        // fraction is about 0.57. getAnimatedFraction in the listeners returns this interpolated
        // value.
        innerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        innerAnimator.addUpdateListener(new InnerWaveListener(this));
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);

        middleAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        middleAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        middleAnimator.setStartDelay(middleStartDelay);
        middleAnimator.addUpdateListener(new MiddleWaveListener(this));
        middleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        outerAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        outerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        outerAnimator.setStartDelay(outerStartDelay);
        outerAnimator.addUpdateListener(new OuterWaveListener(this));
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Measures the view and derives the maximum and minimum wave radius
     * from the larger of the measured width and height.
     *
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // A zero size leaves both radii at 0, and the listeners treat that as "not ready" and skip
        // their updates.
        if (measuredWidth != 0 && measuredHeight != 0)
        {
            // The radius comes from the larger side, so on a non-square view the circles run past
            // the shorter edges. For 200x100, maxRadius is 100 and minRadius is 12.
            maxRadius = Math.max(measuredWidth, measuredHeight) / 2f;

            minRadius = maxRadius * minRadiusRatio;
        }
    }

    /**
     * This is called during layout when the size of this view has changed. If
     * you were just added to the view hierarchy, you're called with the old
     * values of 0.
     *
     * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // center stays null until a nonzero measured size has been seen.
        if (measuredWidth != 0 && measuredHeight != 0)
        {
            // Integer division drops the half pixel on odd sizes, so a width of 101 gives x = 50.
            center = new PointF(measuredWidth / 2, measuredHeight / 2);
        }
    }

    /**
     * Draws the three wave circles beneath the image.
     *
     * @param canvas the canvas on which the view will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The circles are drawn before super.onDraw so the image paints on top of them. SCREEN
        // mode makes each circle lighten what is already on the canvas.
        if (center != null)
        {
            canvas.drawCircle(center.x, center.y, innerRadius, innerPaint);
            canvas.drawCircle(center.x, center.y, middleRadius, middlePaint);
            canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Performs type interpolation between integer values that represent ARGB colors.
     */
    public Object evaluateArgb(float fraction, Object startValue, Object endValue)
    {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return ((startA + (int) (fraction * (endA - startA))) << 24) | ((startR + (int) (fraction * (endR - startR))) << 16) | ((startG + (int) (fraction * (endG - startG))) << 8) | ((startB + (int) (fraction * (endB - startB))));
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        innerAnimator.start();
        middleAnimator.start();
        outerAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        innerAnimator.cancel();
        middleAnimator.cancel();
        outerAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Invalidate the whole view. If the view is visible,
     * {@link #onDraw(android.graphics.Canvas)} will be called at some point in
     * the future. This must be called from a UI thread. To call from a
     * non-UI thread, call {@link #postInvalidate()}.
     */
    @Override
    public void invalidate()
    {
        super.invalidate();
    }

    /**
     * Cause an invalidate to happen on a subsequent cycle through the event
     * loop.
     * Use this to invalidate the View from a non-UI thread.
     *
     * @see #invalidate()
     */
    @Override
    public void postInvalidate()
    {
        super.postInvalidate();
    }

    /**
     * Interpolation
     */
    public float interpolate(float fraction, float startValue, float endValue)
    {
        // Linear blend. Fraction 0.5 between 12 and 100 gives 56.
        return startValue + ((endValue - startValue) * fraction);
    }

    /**
     * 第三层波动圆监听器(最外层)
     */
    private static class OuterWaveListener implements ValueAnimator.AnimatorUpdateListener
    {
        /**
         * A weak reference keeps the endlessly repeating animator from holding the view in memory.
         * Once the view is collected, updates are dropped.
         */
        WeakReference<WaveThreeImageView> viewRef;

        public OuterWaveListener(WaveThreeImageView view)
        {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();

            float fraction = animation.getAnimatedFraction();
            // Until measurement has set both radii, the circle keeps its last radius and colour
            // and nothing is redrawn.
            if (view.minRadius != 0 && view.maxRadius != 0)
            {
                view.outerRadius = view.interpolate(fraction, view.minRadius, view.maxRadius);
                view.outerPaint.setColor((Integer) view.evaluateArgb(fraction, view.waveColor, 0));
                // Each of the three listeners invalidates on its own frame, so up to three
                // invalidations can arrive per frame.
                view.invalidate();
            }
        }
    }

    /**
     * 第二层波动圆监听器(中层)
     */
    private static class MiddleWaveListener implements ValueAnimator.AnimatorUpdateListener
    {
        /**
         * Same as the outer listener, but it drives middleRadius and middlePaint.
         */
        WeakReference<WaveThreeImageView> viewRef;

        MiddleWaveListener(WaveThreeImageView view)
        {
            viewRef = new WeakReference<WaveThreeImageView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();
            float fraction = animation.getAnimatedFraction();
            if (view.minRadius != 0 && view.maxRadius != 0)
            {
                view.middleRadius = view.interpolate(fraction, view.minRadius, view.maxRadius);
                view.middlePaint.setColor((Integer) view.evaluateArgb(fraction, view.waveColor, 0));

                view.invalidate();
            }
        }
    }

    /**
     * 第一层波动圆监听器(最内层)
     */
    private static class InnerWaveListener implements ValueAnimator.AnimatorUpdateListener
    {
        /**
         * Same as the outer listener, but it drives innerRadius and innerPaint. This animator has
         * no start delay.
         */
        WeakReference<WaveThreeImageView> viewRef;

        InnerWaveListener(WaveThreeImageView view)
        {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();
            float fraction = animation.getAnimatedFraction();
            if (view.minRadius != 0 && view.maxRadius != 0)
            {
                view.innerRadius = view.interpolate(fraction, view.minRadius, view.maxRadius);
                view.innerPaint.setColor((Integer) view.evaluateArgb(fraction, view.waveColor, 0));

                view.invalidate();
            }
        }
    }
}
