package com.wellara.assassin.videorecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One paste of the editor (a text or a sticker): one finger drags it, two fingers scale and turn
 * it, a tap clicks it. A text paste keeps its text view with the colour index and font it was
 * written in, so it can be edited again.
 */
public class MultiTouchFrameLayout extends FrameLayout {
    private OnTouchActionListener touchActionListener;
    private TextView contentText;
    private int colorIndex;
    private boolean normalFont = true;

    private final int touchSlop;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private boolean moved;
    private boolean regrip;
    private float startSpacing;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public MultiTouchFrameLayout(Context context) {
        this(context, null);
    }

    public MultiTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchActionListener(OnTouchActionListener listener) {
        this.touchActionListener = listener;
    }

    public void bindContentText(TextView textView, int colorIndex, boolean normalFont) {
        this.contentText = textView;
        updateTextStyle(colorIndex, normalFont);
    }

    public void updateTextStyle(int colorIndex, boolean normalFont) {
        this.colorIndex = colorIndex;
        this.normalFont = normalFont;
    }

    /**
     * The text of a text paste; null for a sticker.
     */
    public TextView getContentText() {
        return contentText;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean isNormalFont() {
        return normalFont;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so the text inside never handles it and the
        // whole paste moves as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touched paste is raised above the other pastes.
                bringToFront();
                // Raw screen positions are used because the drag moves the view itself. View-local
                // positions would shift with every step.
                lastRawX = downRawX = rawX;
                lastRawY = downRawY = rawY;
                moved = false;
                regrip = false;
                if (touchActionListener != null) {
                    touchActionListener.onTouchDown(this, rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The scale and angle baseline is set only when the second finger lands. A third
                // finger does not reset it.
                if (event.getPointerCount() == 2) {
                    // Pointers are mapped into parent coordinates, so this view's own scale and
                    // rotation do not distort the measured spacing and angle.
                    MotionEvent parentEvent = toParent(event);
                    startSpacing = spacing(parentEvent);
                    startAngle = angle(parentEvent);
                    parentEvent.recycle();
                    startScale = getScaleX();
                    startRotation = getRotation();
                }
                // Any second finger makes the gesture end without a click.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    MotionEvent parentEvent = toParent(event);
                    // A zero start spacing (both fingers on one point) would divide by zero, so
                    // scale is left as it is. For example, spacing going from 200 to 300 at
                    // startScale 1 gives scale 1.5.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(parentEvent) / startSpacing;
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                    // Rotation is relative to the start. Both angles are in degrees from atan2, in
                    // -180..180.
                    setRotation(startRotation + angle(parentEvent) - startAngle);
                    parentEvent.recycle();
                    break;
                }
                // Until the finger has gone touchSlop away from the down point, nothing moves.
                // Once moved is set, it stays set for the gesture.
                if (!moved && Math.hypot(rawX - downRawX, rawY - downRawY) < touchSlop) {
                    break;
                }
                moved = true;
                if (regrip) {
                    regrip = false;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                }
                setTranslationX(getTranslationX() + rawX - lastRawX);
                setTranslationY(getTranslationY() + rawY - lastRawY);
                lastRawX = rawX;
                lastRawY = rawY;
                if (touchActionListener != null) {
                    touchActionListener.onTouchMove(this, rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is at its next move.
                regrip = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchActionListener != null) {
                    touchActionListener.onTouchUp();
                }
                // Clicks only on a real up with no drag or second finger. A cancel still reports
                // onTouchUp.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Returns a new event, which the caller must recycle.
     */
    private MotionEvent toParent(MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(getMatrix());
        return parentEvent;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OnTouchActionListener {
        void onTouchDown(MultiTouchFrameLayout target, float rawX, float rawY);

        void onTouchMove(MultiTouchFrameLayout target, float rawX, float rawY);

        void onTouchUp();
    }
}
