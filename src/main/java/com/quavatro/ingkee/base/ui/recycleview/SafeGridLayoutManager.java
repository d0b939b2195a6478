/*
 * A GridLayoutManager that turns off predictive item animations and swallows exceptions thrown
 * during layout and vertical scrolling. An exception while scrolling reports 0 pixels scrolled.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SafeGridLayoutManager extends GridLayoutManager {
    /**
     * Never changes from 1, so the comparison in scrollVerticallyBy compares scrolled with dy
     * itself.
     */
    private double scaleFactor = 1.d;

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An exception here is printed and dropped, so that layout pass simply ends without
        // propagating the error.
        try {
            super.onLayoutChildren(recycler, state);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // With a factor of 1: dy = 40 and scrolled = 40 returns 40, while scrolled = 25 (the
            // edge was hit) returns 25.
            if (scrolled == (int)(scaleFactor*dy)) {
                return dy;
            }

            return scrolled;
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, and reports no scroll.
        return 0;
    }

}
