package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView layouts declare for lists that fling.
 */
public class FlingSpeedRecycleView extends RecyclerView {

    /**
     * Both constructors only pass through, so flings behave as in a plain RecyclerView.
     */
    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
