/*
 * Pager that lets the linked TabLayout see touches first: while the tab bar reports it is
 * intercepting, each event also goes to its handleTouchEvent. setTabLayout must run before the
 * first touch, because both touch methods dereference tabLayout.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {
    private TabLayout tabLayout;
    private boolean disallowIntercept;

    public MainViewPager(@NonNull Context context) {
        super(context);
    }

    public MainViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (tabLayout.isIntercepting()) {
            boolean flag = tabLayout.handleTouchEvent(ev);
            // Only an ACTION_UP that the tab bar accepted as a tap is swallowed. Down and move
            // events still reach the pager, so a drag can still change pages.
            if (ev.getAction() == MotionEvent.ACTION_UP && flag) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A release ends the tab bar's interception. Otherwise, once a child has disallowed
        // interception, the flag is reset and the event is left unhandled here.
        if (tabLayout.isIntercepting() && ev.getAction() == MotionEvent.ACTION_UP) {
            tabLayout.setIntercept(false);
        } else if (disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The last request is kept so onTouchEvent can read it.
        this.disallowIntercept = disallowIntercept;
    }
}
