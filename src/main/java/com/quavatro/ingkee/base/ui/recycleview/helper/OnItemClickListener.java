package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;

/**
 * Hears a click on a row of a BaseRecyclerAdapter.
 */
public interface OnItemClickListener {
    /**
     * Gets both the clicked view and its holder, so the listener need not look the holder up.
     */
    void onItemClick(View view, BaseRecycleViewHolder holder, int position);
}
