/*
 * Wraps another RecyclerView adapter and shows extra header views before its items and footer
 * views after them, all as one flat list of positions. Headers and footers sit in two
 * SparseArrayCompat maps whose keys double as their view types. getItemViewType maps a wrapper
 * position to one of those keys or to the inner adapter's own type, and onCreateViewHolder looks
 * the type up in the same maps. Inner positions are shifted by the header count before they reach
 * the inner adapter, and header and footer rows are kept full width in grids.
 */
package com.quavatro.ingkee.base.ui.recycleview.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAndFooterWrapper extends RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    /**
     * Keys are used directly as view types, so they must not clash with each other or with any
     * type the inner adapter returns; onCreateViewHolder checks headers, then footers, before it
     * asks the inner adapter.
     */
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<View> ();
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View> ();
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper (RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
    }

    public int getFooterCount () {
        return this.mFootViews.size ();
    }

    public int getHeaderCount () {
        return this.mHeaderViews.size ();
    }

    @Override
    public int getItemCount () {
        return this.getHeaderCount () + this.getInnerItemCount () + this.getFooterCount ();
    }

    private int getInnerItemCount () {
        return this.mInnerAdapter.getItemCount ();
    }

    private boolean isFooterPosition (int position) {
        // Every position at or after headers plus inner items counts as a footer, so callers must
        // pass a position below getItemCount.
        return position >= this.getHeaderCount () + this.getInnerItemCount () ? true : false;
    }

    private boolean isHeaderPosition (int position) {
        return position < this.getHeaderCount () ? true : false;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        android.support.v7.widget.RecyclerView.ViewHolder holder;
        if (this.mHeaderViews.get (viewType) != null) {
            holder = ViewHolder.createViewHolder (parent.getContext (), this.mHeaderViews.get (viewType));
        } else if (this.mFootViews.get (viewType) != null) {
            holder = ViewHolder.createViewHolder (parent.getContext (), this.mFootViews.get (viewType));
        } else {
            holder = this.mInnerAdapter.onCreateViewHolder (parent, viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType (int position) {
        // Example with 2 headers, 5 inner items and 1 footer: position 1 gives
        // mHeaderViews.keyAt(1), position 4 gives the inner type of item 4 - 2 = 2, and position 7
        // gives mFootViews.keyAt(7 - 2 - 5 = 0).
        return this.isHeaderPosition (position) ? this.mHeaderViews.keyAt (position) : (this.isFooterPosition (position) ? this.mFootViews.keyAt ((position - this.getHeaderCount ()) - this.getInnerItemCount ()) : this.mInnerAdapter.getItemViewType (position - this.getHeaderCount ()));
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        SpanSizeHelper.apply (this.mInnerAdapter, recyclerView, new SpanSizeHelper.SpanSizeProvider () {
            @Override
            public int getSpanSize (GridLayoutManager layoutManager, android.support.v7.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                int itemViewType = HeaderAndFooterWrapper.this.getItemViewType (position);

                // headers and footers take the whole row
                return HeaderAndFooterWrapper.this.mHeaderViews.get (itemViewType) != null ? layoutManager.getSpanCount () : (HeaderAndFooterWrapper.this.mFootViews.get (itemViewType) != null ? layoutManager.getSpanCount () : (spanSizeLookup != null ? spanSizeLookup.getSpanSize (position) : 1));
            }
        });
    }

    @Override
    public void onBindViewHolder (android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap fixed views, so nothing is bound for them; inner rows are
        // bound at their position minus the header count.
        if (!this.isHeaderPosition (position) && !this.isFooterPosition (position)) {
            this.mInnerAdapter.onBindViewHolder (holder, position - this.getHeaderCount ());
        }
    }

    @Override
    public void onViewAttachedToWindow (android.support.v7.widget.RecyclerView.ViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition ();

        // Header and footer holders are never passed to the inner adapter, which only sees its own
        // rows.
        if (this.isHeaderPosition (layoutPosition) || this.isFooterPosition (layoutPosition)) {
            SpanSizeHelper.setFullSpan (holder);
        } else {
            this.mInnerAdapter.onViewAttachedToWindow (holder);
        }
    }
}
