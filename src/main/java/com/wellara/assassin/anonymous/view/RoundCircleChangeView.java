/*
 * Draws one filled rounded rectangle whose corner radius animates between a start radius and half
 * the measured height. This lets it switch between a rounded rectangle and a pill or circle.
 * changeShape flips the target shape, then steps the radius on each handler tick until it clamps.
 * The loop keeps reposting after the clamp until stopAnimation or detach clears the handler. The
 * height comes from onMeasure, so changeShape needs a completed measure pass.
 */
package com.wellara.assassin.anonymous.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;

public class RoundCircleChangeView extends View {

    private static final String TAG = "RoundCircleChangeView";

    /**
     * Saved on each measure; it is 0 before the first pass, which would make the circle radius 0.
     */
    private int measuredHeight;

    /**
     * Read from index 0 of the ArcProgress styleable, white by default.
     */
    private int color;
    private Paint paint = new Paint();

    private RectF rect = new RectF(0, 0, 0, 0);

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    final Handler handler = new Handler();
    /**
     * Current target shape; changeShape flips it before animating toward it.
     */
    private int shapeType = SHAPE_RECT_ROUND;

    public static final int SHAPE_RECT_ROUND = 0;
    public static final int SHAPE_CIRCLE = 1;

    /**
     * Replaced in the constructor by index 1 of the styleable, 40 dp by default; it is the
     * smallest radius the shrink animation reaches.
     */
    private float startRoundRadius = 0.0F;
    private float radius = startRoundRadius;

    public RoundCircleChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by raw index 0 and 1, so they depend on the attribute order inside
        // ArcProgress.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ArcProgress, defStyleAttr, 0);
        color = a.getColor(0, Color.parseColor("#FFFFFF"));
        startRoundRadius = a.getDimension(1, ScreenUtils.dpToPx(getContext(), 40));
        radius = startRoundRadius;
        a.recycle();

        initPaint();
    }

    public RoundCircleChangeView(Context context) {
        this(context, null);
    }

    public RoundCircleChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // left and top stay 0, so the shape fills the whole view; radius is used for both corner
        // axes.
        rect.right = width;
        rect.bottom = height;
        canvas.drawRoundRect(rect, radius, radius, paint);

    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.invalidate();
    }

    public float getStartRoundRadius() {
        return startRoundRadius;
    }

    /**
     * Half of the last measured height, the radius that turns the ends into full semicircles.
     */
    public int getHalfHeight() {
        return measuredHeight / 2;
    }

    public int getShape_type() {
        return shapeType;
    }

    /**
     * Changes only the flag, with no redraw; the next changeShape animates from this value.
     */
    public void setShape_type(int shape_type) {
        this.shapeType = shape_type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Animates the radius toward the other shape, adding or subtracting tip each 1 ms tick and
     * clamping at the target. tip = (halfHeight - startRoundRadius) / duration; for example,
     * (100 - 40) / 300 = 0.2, so a longer duration gives a slower animation.
     */
    public void changeShape(int duration) {
        // Drops any running loop so only one animation steps the radius.
        handler.removeCallbacksAndMessages(null);

        final int halfHeight = measuredHeight / 2;
        final float tip = (halfHeight - startRoundRadius) / duration;

        Log.i(TAG, "changeShape: tip : " + tip + " halfHeight: " + halfHeight);

        // Start values: growing toward the circle starts from a fixed 20, not startRoundRadius,
        // and shrinking starts from halfHeight. With halfHeight 100, start 40 and duration 300,
        // tip is 0.2, so growing from 20 to 100 takes 400 ticks.
        if (shapeType == SHAPE_RECT_ROUND) {
            radius = 20;
            shapeType = SHAPE_CIRCLE;
        } else if (shapeType == SHAPE_CIRCLE) {
            radius = halfHeight;
            shapeType = SHAPE_RECT_ROUND;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (shapeType == SHAPE_CIRCLE) {
                    // Clamping keeps the radius inside the range; once clamped, each tick redraws
                    // the same radius until the handler is cleared.
                    if (radius + tip > halfHeight) {
                        radius = halfHeight;
                    } else {
                        radius = radius + tip;
                    }
                } else {
                    if (radius - tip < startRoundRadius) {
                        radius = startRoundRadius;
                    } else {
                        radius = radius - tip;
                    }
                }

                // setRadius invalidates, so onDraw picks up each new step.
                setRadius(radius);
                handler.postDelayed(this, 1);
            }
        };


        handler.postDelayed(runnable, 1);

    }

    public void stopAnimation() {
        // Removes every pending tick and freezes the radius at its current value.
        handler.removeCallbacksAndMessages(null);
    }
}
