/*
 * A LinearLayoutManager that turns off predictive item animations and catches exceptions from
 * child layout and vertical scrolling. Its constructors pass their arguments straight to the
 * superclass, including orientation and reverse layout. Scrolling returns the amount super
 * actually scrolled, or 0 when super throws.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    /**
     * Fixed at 1, so (int)(scaleFactor*dy) equals dy.
     */
    private double scaleFactor = 1.d;

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Any exception from the superclass layout is printed and swallowed, so the list keeps
     * whatever children that pass had placed.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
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
            // dy = -30 scrolled fully returns -30; if only -12 was possible at the top, the method
            // returns -12, so the caller sees the partial scroll.
            if (scrolled == (int)(scaleFactor*dy)) {
                return dy;
            }

            return scrolled;
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Only the exception path gets here; 0 tells RecyclerView that nothing moved.
        return 0;
    }

}
