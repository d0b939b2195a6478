package com.wellara.assassin.discovery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe handling is switched by one flag; while the flag is false, touch events
 * pass to the parent and pages change only through setCurrentItem.
 */
public class HallViewPager extends ViewPager {
    private boolean scrollable = false;

    public HallViewPager(@NonNull Context context) {
        super(context);
    }

    public HallViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


    /**
     * Deferring to the parent logic only while the flag is set means a swipe is never intercepted from child views unless scrolling is
     * enabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不可滑动时返回false，不处理滑动事件，滑动事件自动传递到上一层
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不可滑动时返回false，不处理滑动事件，滑动事件自动传递到上一层
        return scrollable && super.onTouchEvent(ev);
    }
}
