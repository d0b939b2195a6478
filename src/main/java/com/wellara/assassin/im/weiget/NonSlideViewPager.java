/*
 * A ViewPager whose swiping can be switched off. While slideable is false, it neither intercepts
 * nor consumes touches, so gestures reach its child grids and its parents. Swiping stays off until
 * setSlideable(true).
 */
package com.wellara.assassin.im.weiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSlideViewPager extends ViewPager {

    /**
     * A Java boolean field starts false, so a new pager does not swipe.
     */
    private boolean slideable;

    public NonSlideViewPager(@NonNull Context context) {
        super(context);
    }

    public NonSlideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable){
        this.slideable = slideable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps child views receiving the whole gesture.
        if (slideable) return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideable) return super.onTouchEvent(ev);
        return false;
    }
}
