package com.ralmevia.queen.base.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list whose smooth scroll to an item ends with that item at the top of the list.
 */
public class TopSnapLayoutManager extends LinearLayoutManager {

    public TopSnapLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Nothing animates: the item is placed at offset 0, the top of the list.
        scrollToPositionWithOffset(position, 0);
    }
}
