package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose tags come from a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the tags with the adapter's views.
     */
    public void setAdapter(TagAdapter adapter) {
        // adapter must not be null. Every tag view is inflated again on each call; none is reused.
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
