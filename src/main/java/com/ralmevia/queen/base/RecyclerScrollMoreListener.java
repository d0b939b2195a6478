package com.ralmevia.queen.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down to within a few items of its end. A page is
 * asked for once; the next one only after the list has grown. reset (or restore) starts over at
 * the first page, after a refresh.
 */
public class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener onLoadMoreListener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts as loading, so nothing is asked for until the first page has grown the list.
     */
    private boolean loading = true;

    public RecyclerScrollMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener) {
        this.layoutManager = layoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // The list shrank, as after a refresh, so paging starts over. An empty list waits for its
        // first page to arrive.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount != 0;
        }
        // Loading ends once the item count grows past the last count seen.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items and last visible index 17, 17 + 3 > 20 asks for page 1. Only
        // downward scrolls ask.
        if (!loading && dy > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMoreListener.onLoadMore(currentPage, totalItemCount);
        }
    }

    public void reset() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public void restore() {
        reset();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
