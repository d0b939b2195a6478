/*
 * Custom view that fills its bounds with one rounded rectangle and animates the corner radius
 * between a start radius and half its height, which gives fully rounded ends and a circle when the
 * view is square. onMeasure caches the height. changeShape flips shapeType and posts a
 * self-repeating runnable that steps radius and calls setRadius, which invalidates so onDraw
 * repaints. The loop runs until stopAnimation, another changeShape or detachment clears the
 * handler queue, and changeShape needs a prior measure pass for a useful height.
 */
package com.ralmevia.queen.anonymous.view;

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

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundCircleChangeView extends View {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Values for shapeType; changeShape reads the current value to choose the direction, then
     * switches to the other.
     */
    public static final int SHAPE_ROUND_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;
    private static final String TAG = "RoundCircleChangeView";

    private Paint paint = new Paint();
    private RectF rect = new RectF(0, 0, 0, 0);
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Bound to the looper of the constructing thread; changeShape, stopAnimation and detachment
     * clear all its pending callbacks.
     */
    final Handler handler = new Handler();

    private float radius;
    private int color;
    /**
     * Cached in onMeasure and 0 until the first measure, so changeShape before that works with a
     * half height of 0.
     */
    private int measuredHeight;
    private int shapeType = SHAPE_ROUND_RECT;
    /**
     * Lower bound for the shrinking animation, read once from attributes.
     */
    private float startRoundRadius = 0;

    public RoundCircleChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads attributes from the ArcProgress styleable by index: 0 is the fill color with white
        // as default, and 1 is the start radius with 40 dp as default.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        color = ta.getColor(0, Color.parseColor("#FFFFFF"));
        startRoundRadius = ta.getDimension(1, ScreenUtils.dpToPx(getContext(), 40));
        radius = startRoundRadius;
        ta.recycle();
        init();
    }

    public RoundCircleChangeView(Context context) {
        this(context, null);
    }

    public RoundCircleChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 1368, new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 1369, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 1370, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Left and top stay 0, so the rectangle always starts at the view's corner; right and
        // bottom follow the current size on every draw.
        rect.right = width;
        rect.bottom = height;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }


    public void setRadius(float radius) {
        if (PatchProxy.proxy(new Object[]{new Float(radius)}, this, patchRedirect, false, 1371, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // invalidate schedules onDraw, which applies the new radius; the animation runner calls
        // this on every tick.
        this.radius = radius;
        invalidate();
    }


    private void init() {

    }

    public float getStartRoundRadius() {
        return startRoundRadius;
    }

    public int getHalfHeight() {
        // Integer division, so a measured height of 201 gives 100.
        return measuredHeight / 2;
    }

    public int getShape_type() {
        return shapeType;
    }

    public void setShape_type(int shape_type) {
        this.shapeType = shape_type;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1372, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Clears pending runners so no loop keeps posting for a detached view.
        stopAnimation();
    }

    public void changeShape(int tip) {
        if (PatchProxy.proxy(new Object[]{new Integer(tip)}, this, patchRedirect, false, 1373, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Drops any runner from an earlier call, so only one loop changes radius.
        handler.removeCallbacksAndMessages(null);
        final int halfHeight = measuredHeight / 2;
        // With height 200 and start radius 40 px, tip 300 gives step (int)(300 / 60) = 5. A tip
        // below 60 truncates to step 0, and the radius then stays where it jumps.
        final int step = (int) (tip / (1f * (halfHeight - startRoundRadius)));
        Log.i(TAG, "changeShape: tip : " + step + " halfHeight: " + halfHeight);
        // From round rect the radius jumps to 20 px and grows toward half the height; from circle
        // it jumps to half the height and shrinks toward the start radius.
        if (shapeType == SHAPE_ROUND_RECT) {
            radius = 20;
            shapeType = SHAPE_CIRCLE;
        } else if (shapeType == SHAPE_CIRCLE) {
            radius = halfHeight;
            shapeType = SHAPE_ROUND_RECT;
        }
        // Steps the corner radius towards half the height (circle) or back to the start radius
        Runnable runnable = new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.class).isSupported) {
                    return;
                }
                if (shapeType == SHAPE_CIRCLE) {
                    // Clamped so the radius never passes half the height; with step 5 from 20 it
                    // goes 25, 30 and on up to 100.
                    if (radius + step > halfHeight) {
                        radius = halfHeight;
                    } else {
                        radius += step;
                    }
                } else {
                    // Clamped so shrinking stops exactly at the start radius instead of
                    // overshooting below it.
                    if (radius - step < startRoundRadius) {
                        radius = startRoundRadius;
                    } else {
                        radius -= step;
                    }
                }
                setRadius(radius);
                // Keeps reposting even after clamping, so the loop repaints every tick until the
                // queue is cleared.
                handler.postDelayed(this, 1);
            }
        };
        handler.postDelayed(runnable, 1);

    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1374, new Class[0], Void.class).isSupported) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
