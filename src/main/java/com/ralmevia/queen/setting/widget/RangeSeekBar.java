package com.ralmevia.queen.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralmevia.queen.R;

/**
 * A bar with two thumbs that choose a range between rsb_min and rsb_max (attributes, 0..100 by
 * default); dragging the nearer thumb changes that end.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0;
    private float maxValue = 100;
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean touchingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes are read before the thumbs are placed, so the thumbs start at the ends of the
     * configured range. For example, rsb_min=18 and rsb_max=60 start the range as 18..60.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            minValue = array.getFloat(R.styleable.RangeSeekBar_rsb_min, minValue);
            maxValue = array.getFloat(R.styleable.RangeSeekBar_rsb_max, maxValue);
            array.recycle();
        }
        leftValue = minValue;
        rightValue = maxValue;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Values outside the bar's range are clamped; the listener hears the change as not from the user.
     */
    public void setValue(float min, float max) {
        // Order is normalised before clamping, so leftValue <= rightValue holds even for swapped
        // arguments. setValue(30, 20) gives 20..30.
        leftValue = clamp(Math.min(min, max));
        rightValue = clamp(Math.max(min, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * The thumb radius is half the view height. The track is inset by it at both ends, so a thumb
     * at an end still fits inside the view.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    private float toX(float value) {
        float width = getWidth() - 2 * radius();
        // If min equals max, the division would be by zero, so every value maps to the left end
        // instead. Example: width 300 and height 40 give a 260 px track starting at x=20; value 50
        // of 0..100 lands at 20 + 130 = 150.
        return radius() + (maxValue == minValue ? 0 : (value - minValue) / (maxValue - minValue) * width);
    }

    private float toValue(float x) {
        // The width is at least 1 px, so a view narrower than two radii does not divide by zero.
        // The result is clamped, so touches past the track map to its ends.
        float width = Math.max(1, getWidth() - 2 * radius());
        return clamp(minValue + (x - radius()) / width * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), cy, getWidth() - radius(), cy, paint);
        paint.setColor(Color.rgb(0x27, 0xE3, 0xDD));
        canvas.drawLine(toX(leftValue), cy, toX(rightValue), cy, paint);
        canvas.drawCircle(toX(leftValue), cy, radius() * 0.8f, paint);
        canvas.drawCircle(toX(rightValue), cy, radius() * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, and a tie goes to the left one. When both thumbs sit
                // together, only the left thumb can be dragged, and only leftwards.
                touchingLeft = Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                // Returning true on DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingLeft) {
                    // Each thumb stops at the other instead of crossing it, which keeps leftValue
                    // <= rightValue.
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL also reports a stop, so every onStartTrackingTouch gets a matching
            // onStopTrackingTouch.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
