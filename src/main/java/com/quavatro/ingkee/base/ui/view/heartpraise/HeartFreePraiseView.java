/*
 * Draws one praise burst: a heart image inflated from a layout, plus eight small point images that
 * fly outward from around the heart along curved paths. The owner passes the burst's pixel size to
 * the two-size constructor and must have the view measured so that onMeasure records the heart
 * image's size. It then calls startKnockAnimation, which pulses the heart and starts a separate
 * animator set for each point. Each point follows a quadratic Bezier curve whose control point is
 * the widget center, computed by BezierEvaluator. Point views are added but not removed here;
 * after 800ms they are fully transparent and scaled to zero.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

public class HeartFreePraiseView extends RelativeLayout
{
    private static final String TAG = HeartFreePraiseView.class.getSimpleName();

    private ImageView heartImage;

    /**
     * The widget size comes only from the two-size constructor and stays 0 otherwise, while
     * onMeasure fills in the heart size; startKnockAnimation derives every point coordinate from
     * these four values.
     */
    private int widgetWidth, widgetHeight, heartWidth, heartHeight;

    public HeartFreePraiseView(Context context)
    {
        super(context);

        initView();
    }

    public HeartFreePraiseView(Context context, int widgetWidth, int widgetHeight)
    {
        super(context);

        this.widgetWidth = widgetWidth;
        this.widgetHeight = widgetHeight;

        initView();
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are read after super.onMeasure so that the heart child has been measured. Before
        // any measure pass both values are 0, and every start and end point falls on the widget
        // center.
        heartWidth = heartImage.getMeasuredWidth();

        heartHeight = heartImage.getMeasuredHeight();
    }

    private void initView()
    {
        // With attachToRoot true, inflate returns this layout, so the lookup searches the freshly
        // inflated children for the heart image.
        heartImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.heart_free_praise_layout, this, true).findViewById(R.id.img_heart);
    }

    public void startKnockAnimation()
    {
        Log.i(TAG, "startKnockPraiseAnim: mWidgetWidth---" + widgetWidth + "---mHeartWidth--" + heartWidth);

        if (heartImage == null) return;

        // Seven keyframes over 800ms give six equal segments of about 133ms each: squeeze to 0.6,
        // back to 1, overshoot to 1.5, back, a small 1.1 bump, then rest at 1.0.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);

        ObjectAnimator.ofPropertyValuesHolder(heartImage, pvhX, pvhY).setDuration(800).start();

        //8个方向
        //上
        final ImageView tImg = createPointView(DensityUtils.dp2px(getContext(), 7), DensityUtils.dp2px(getContext(), 7), R.drawable.parise_t_point);
        // Offsets use integer division around the widget center. Example with a 300px widget and a
        // 90px heart: start (150 - 30, 150 - 22) = (120, 128), end (150, 150 - 45) = (150, 105).
        int tStartX = widgetWidth / 2 - heartWidth / 3;
        int tStartY = widgetHeight / 2 - heartHeight / 4;
        int tEndX = widgetWidth / 2;
        int tEndY = widgetHeight / 2 - heartHeight / 2;
        animatePoint(tImg, tStartX, tStartY, tEndX, tEndY);
        //左
        final ImageView lImg = createPointView(DensityUtils.dp2px(getContext(), 7), DensityUtils.dp2px(getContext(), 7), R.drawable.parise_l_point);
        int lStartX = widgetWidth / 2 - heartWidth / 3;
        int lStartY = widgetHeight / 2 - heartHeight / 4;
        // Each edge point ends half a heart width or height from the center on its own axis;
        // bottom and right mirror the top and left starts across the center.
        int lEndX = widgetWidth / 2 - heartWidth / 2;
        int lEndY = widgetHeight / 2;
        //下
        final ImageView bImg = createPointView(DensityUtils.dp2px(getContext(), 7), DensityUtils.dp2px(getContext(), 7), R.drawable.parise_b_point);
        int bStartX = widgetWidth / 2 + heartWidth / 3;
        int bStartY = widgetHeight / 2 + heartHeight / 4;
        int bEndX = widgetWidth / 2;
        int bEndY = widgetHeight / 2 + heartHeight / 2;
        //右
        final ImageView rImg = createPointView(DensityUtils.dp2px(getContext(), 7), DensityUtils.dp2px(getContext(), 7), R.drawable.parise_r_point);
        int rbStartX = widgetWidth / 2 + heartWidth / 3;
        int rbStartY = widgetHeight / 2 - heartHeight / 4;
        int rbEndX = widgetWidth / 2 + heartWidth / 2;
        int rbEndY = widgetHeight / 2;
        //左上
        final ImageView ltImg = createPointView(DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 4), R.drawable.parise_lt_point);
        // Corner points are smaller (4dp) and travel a shorter way: they start half the heart
        // height up or a quarter down, and they stop a quarter width and a third height out from
        // the center.
        int ltStartX = widgetWidth / 2 - heartWidth / 3;
        int ltStartY = widgetHeight / 2 - heartHeight / 2;
        int ltEndX = widgetWidth / 2 - heartWidth / 4;
        int ltEndY = widgetHeight / 2 - heartHeight / 3;
        //左下
        final ImageView lbImg = createPointView(DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 4), R.drawable.parise_lb_point);
        int lbStartX = widgetWidth / 2 - heartWidth / 3;
        int lbStartY = widgetHeight / 2 + heartHeight / 4;
        int lbEndX = widgetWidth / 2 - heartWidth / 4;
        int lbEndY = widgetHeight / 2 + heartHeight / 3;
        //右下
        final ImageView rbImg = createPointView(DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 4), R.drawable.parise_rb_point);
        int rrbStartX = widgetWidth / 2 + heartWidth / 3;
        int rrbStartY = widgetHeight / 2 + heartHeight / 4;
        int rrbEndX = widgetWidth / 2 + heartWidth / 4;
        int rrbEndY = widgetHeight / 2 + heartHeight / 3;
        //右上
        final ImageView rtImg = createPointView(DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 4), R.drawable.parise_rt_point);
        int rtStartX = widgetWidth / 2 + heartWidth / 3;
        int rtStartY = widgetHeight / 2 - heartHeight / 2;
        int rtEndX = widgetWidth / 2 + heartWidth / 4;
        int rtEndY = widgetHeight / 2 - heartHeight / 3;

        // All eight sets start in the same frame, so the points move in step with the heart pulse.
        animatePoint(tImg, tStartX, tStartY, tEndX, tEndY);
        animatePoint(lImg, lStartX, lStartY, lEndX, lEndY);
        animatePoint(bImg, bStartX, bStartY, bEndX, bEndY);
        animatePoint(rImg, rbStartX, rbStartY, rbEndX, rbEndY);

        animatePoint(ltImg, ltStartX, ltStartY, ltEndX, ltEndY);
        animatePoint(lbImg, lbStartX, lbStartY, lbEndX, lbEndY);
        animatePoint(rbImg, rrbStartX, rrbStartY, rrbEndX, rrbEndY);
        animatePoint(rtImg, rtStartX, rtStartY, rtEndX, rtEndY);
    }

    @NonNull
    private ImageView createPointView(int tWidth, int tHeight, int src)
    {
        ImageView tImg = new ImageView(getContext());
        tImg.setImageResource(src);
        RelativeLayout.LayoutParams tImgParam = new RelativeLayout.LayoutParams(tWidth, tHeight);
        tImg.setLayoutParams(tImgParam);
        // Index 0 puts each point behind the heart image and behind earlier points in drawing
        // order.
        addView(tImg, 0);
        return tImg;
    }

    private void animatePoint(final ImageView target, int startX, int startY, int endX, int endY)
    {
        // The curve bends toward the widget center: the start and end are the given points, and
        // the center is the control point.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(createPoint(widgetWidth / 2, widgetHeight / 2)), createPoint(startX, startY), createPoint(endX, endY));
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // setX and setY place the point view's top-left corner on the curve, not its
                // middle.
                target.setX(pointF.x);
                target.setY(pointF.y);
            }
        });
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }
        });

        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0));
        // The fade and both scale animators wait 300ms and then run for 500ms, so they end at
        // 800ms together with the path animation.
        alphaAnimator.setStartDelay(300);
        alphaAnimator.setDuration(500);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0));
        scaleXAnimator.setStartDelay(300);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setStartDelay(300);
        scaleYAnimator.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // playTogether starts all four animators at once, and each child's own start delay still
        // applies.
        set.playTogether(animator, alphaAnimator, scaleXAnimator, scaleYAnimator);

        set.start();
    }

    private PointF createPoint(float x, float y)
    {
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }

    /**
     * A non-static inner class; each point animator gets its own instance holding that animator's
     * fixed control point.
     */
    private class BezierEvaluator implements TypeEvaluator
    {
        private PointF controlPoint;

        /**
         * Returns the point on the quadratic Bezier curve from the start to the
         * end value, shaped by the control point, at the given fraction.
         *
         * @param fraction   The fraction from the starting to the ending values
         * @param startValue The start point, a {@link PointF}
         * @param endValue   The end point, a {@link PointF}
         * @return The interpolated {@link PointF}, with coordinates truncated to whole numbers.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue)
        {
            PointF endPointF = (PointF) endValue;
            PointF startPointF = (PointF) startValue;
            return evaluateBezier(fraction, startPointF, endPointF);
        }

        public BezierEvaluator(PointF pointF)
        {
            controlPoint = pointF;
        }

        public PointF evaluateBezier(float fraction, PointF startValue, PointF endValue)
        {
            int x, y;
            float t = fraction;
            float chazhi = 1 - t;
            // Quadratic Bezier B(t) = (1-t)^2 P0 + 2t(1-t) C + t^2 P1, truncated toward zero.
            // Example with start (120, 128), control (150, 150) and end (150, 105) at t = 0.5: x =
            // 30 + 75 + 37.5 = 142.5, giving 142; y = 32 + 75 + 26.25 = 133.25, giving 133.
            x = (int) ((chazhi * chazhi * startValue.x) + (2 * t * chazhi * controlPoint.x) + (t * t * endValue.x));
            y = (int) ((chazhi * chazhi * startValue.y) + (2 * t * chazhi * controlPoint.y) + (t * t * endValue.y));
            return new PointF(x, y);
        }
    }
}
