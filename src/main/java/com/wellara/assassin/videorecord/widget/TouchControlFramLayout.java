package com.wellara.assassin.videorecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer of the pastes. While touch is turned off (drawing mode) it takes no touch at all, so
 * strokes reach the drawing below and move no paste.
 */
public class TouchControlFramLayout extends FrameLayout {
    private boolean disableTouch;

    public TouchControlFramLayout(Context context) {
        this(context, null);
    }

    public TouchControlFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touch is off, super is never called, so children get nothing. Because the down
        // event is not taken, it goes on to the views below.
        return !disableTouch && super.dispatchTouchEvent(ev);
    }
}
