package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable images: paging can be switched off while an image is zoomed, and a
 * multi-touch gesture that the pager cannot handle is not allowed to crash it.
 */
public class MultiTouchViewPager extends ViewPager {
    private boolean scrollable = true;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewPager can throw IllegalArgumentException for a bad pointer index in multi-touch. The
        // event is then dropped.
        try {
            // With scrollable false the pager neither intercepts nor pages, so touches reach the
            // zoomed image.
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
