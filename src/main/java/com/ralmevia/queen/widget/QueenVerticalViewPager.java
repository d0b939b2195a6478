package com.ralmevia.queen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: each page is moved vertically instead of horizontally, and
 * touches reach the pager with x and y swapped.
 */
public class QueenVerticalViewPager extends ViewPager {

    public QueenVerticalViewPager(Context context) {
        this(context, null);
    }

    public QueenVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // The edge glow would be drawn on the left and right ends, which no longer match the
        // paging direction.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled to the other's length. In a 1080x1920 view, a touch at (0, 480)
        // becomes (270, 0), so a vertical drag reads as a horizontal one.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the event, so children that still get it see the real
        // coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Cancels the horizontal slide and moves the page by its height instead.
            page.setTranslationX(page.getWidth() * -position);
            // At position -1 the page sits one height above. At 0 it is in place.
            page.setTranslationY(position * page.getHeight());
        }
    }
}
