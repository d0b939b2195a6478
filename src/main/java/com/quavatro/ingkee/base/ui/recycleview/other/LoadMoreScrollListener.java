/*
 * Asks for more data when a downward scroll brings the end of the adapter's items into view. On
 * each such scroll event, if loading is enabled and no load is running, it compares the last
 * visible position with the item count. When the end is reached it calls loadMore, notifies the
 * adapter at the position equal to the current item count, and then calls onLoadMore with that
 * count. Subclasses decide the loading state through isLoading, which keeps repeated scroll events
 * from starting overlapping loads.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

import android.support.v7.widget.RecyclerView;

@SuppressWarnings({"unused"})
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "LoadMoreScrollListener";

    private RecyclerViewPositionHelper helper;
    private int threshold;
    protected int lastVisiblePosition;
    protected int totalItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // only check for more items while scrolling down
        if (isLoadMoreEnabled() && dy > 0) {
            if (!isLoading()) {
                totalItemCount = recyclerView.getAdapter().getItemCount();
                // A fresh position helper is created on every qualifying scroll event, so layout
                // manager changes are picked up each time.
                helper = RecyclerViewPositionHelper.create(recyclerView);
                lastVisiblePosition = helper.findLastVisibleItemPosition();
                // With 20 items and threshold 0 this fires once position 19 (the last item) is visible.
                if (lastVisiblePosition >= totalItemCount - 1 - threshold) {
                    loadMore();
                    recyclerView.getAdapter().notifyItemChanged(totalItemCount);
                    onLoadMore(totalItemCount);
                }
            }
        }
    }

    // Subclasses can override this to turn loading off, which stops every check in onScrolled.
    public boolean isLoadMoreEnabled() {
        return true;
    }

    // The argument received here is the adapter's item count at the moment of the trigger, not a
    // page number.
    public abstract void onLoadMore(int currentPage);

    public abstract boolean isLoading();

    public abstract void loadMore();
}
