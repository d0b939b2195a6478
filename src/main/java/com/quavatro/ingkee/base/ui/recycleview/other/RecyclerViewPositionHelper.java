package com.quavatro.ingkee.base.ui.recycleview.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds adapter positions of the rows a RecyclerView shows.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper create(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter position of the last row laid out, or RecyclerView.NO_POSITION with none.
     */
    public int findLastVisibleItemPosition() {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        // The last child is only laid out, not necessarily fully on screen, and its adapter
        // position can be NO_POSITION while updates are pending.
        View last = recyclerView.getChildAt(count - 1);
        return recyclerView.getChildAdapterPosition(last);
    }
}
