/*
 * ViewPager whose paging by touch can be switched off with setScroll. Each touch override first
 * asks PatchProxy and returns its result when the patch is supported. While scrolling is disabled,
 * the pager neither intercepts touches from its children nor pages on its own touches, but it
 * still reports those touches as handled. Calling setScroll(true) restores normal ViewPager
 * behaviour.
 */
package com.ralmevia.queen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 可禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Gates both interception and paging; it is false after construction and stays false until
     * setScroll(true) is called.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 605, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 606, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        if (scrollEnabled) {
            // An IllegalArgumentException from ViewPager's intercept logic is logged and treated
            // as not intercepting, so the gesture keeps flowing to children instead of crashing.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 607, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning true consumes the event without paging, so the gesture is not handed up to a
        // parent view.
        return true;
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
