/*
 * Lets a screen turn swipe paging on or off at run time through setSlide.
 */
package com.wellara.assassin.profile.widget.indicator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose intercept is gated by the slideEnabled flag; disabled by default.
 */
public class ViewPagerSlide extends ViewPager {

    private boolean slideEnabled = false;

    public ViewPagerSlide(@NonNull Context context) {
        super(context);
    }

    public ViewPagerSlide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean enabled) {
        slideEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so drags reach child views and pages change only
        // through setCurrentItem. onTouchEvent is not overridden.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }
}
