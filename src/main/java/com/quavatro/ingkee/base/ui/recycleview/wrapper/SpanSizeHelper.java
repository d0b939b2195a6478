package com.quavatro.ingkee.base.ui.recycleview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Lets a wrapping adapter choose the span of each row: in a grid through a SpanSizeLookup, in a
 * staggered grid by making a row full span.
 */
public final class SpanSizeHelper {

    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }

    private SpanSizeHelper() {
    }

    /**
     * Tells the inner adapter it is attached, and in a grid routes span sizes through the provider,
     * which gets the grid's previous lookup.
     */
    public static void apply(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final SpanSizeProvider provider) {
        // Forwarded first, so a lookup the inner adapter sets here becomes the previous lookup
        // below.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Kept so the provider can defer to it for rows it does not size itself.
            final GridLayoutManager.SpanSizeLookup previous = gridLayoutManager.getSpanSizeLookup();
            // Replaced on every call, so a second apply wraps the first wrapper, which then
            // becomes its previous lookup.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return provider.getSpanSize(gridLayoutManager, previous, position);
                }
            });
        }
    }

    /**
     * Only has an effect in a staggered grid; other layouts' params are left unchanged.
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
