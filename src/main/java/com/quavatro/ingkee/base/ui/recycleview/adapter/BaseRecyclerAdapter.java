/*
 * Holds a list of items for a RecyclerView and sends the matching insert and remove notifications
 * whenever the list changes through its mutators. Holders are built in buildViewHolder: view type
 * Integer.MAX_VALUE gets the loading-more footer inflated here, and every other type is passed to
 * the subclass's createItemHolder. The item click listener is attached to each holder only when
 * that holder is created, so a listener set later reaches only holders made afterwards. Binding
 * and view types are left to subclasses.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused"})
public abstract class BaseRecyclerAdapter<FT> extends RecyclerView.Adapter {
    // Starts as an empty ArrayList, but setItems can replace it with any list, including null,
    // which getItemCount, getItem and clear all treat as empty.
    protected List<FT> items = new ArrayList<FT>();
    protected LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClick(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setItems(List<FT> itemsList) {
        // Keeps the caller's list reference as given and sends no change notification, so later
        // changes the caller makes to that list show up here directly.
        this.items = itemsList;
    }

    public List<FT> getItems() {
        return items;
    }

    public void addItems(List<FT> list) {
        // Appending at the current size keeps notification positions aligned with the list: with 5
        // items, adding 3 inserts at index 5 and reports a range of 3 starting at 5.
        int startPosition = items.size();
        items.addAll(startPosition, list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    public void addItem(FT item) {
        int startPosition = items.size();
        items.add(item);
        // The second argument is the count of inserted items, which is always one here.
        notifyItemRangeInserted(startPosition, 1);
    }

    public void insertItem(FT item, int position) {
        // The position must lie between 0 and size inclusive, otherwise List.add throws before any
        // notification is sent.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        if (items != null) {
            // The size is read before clearing so that the removed range covers every old row, for
            // example 0 to 4 when there were 4 items.
            int oldSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, oldSize);
        }
    }

    public abstract BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public BaseRecycleViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // Integer.MAX_VALUE marks the "loading more" footer
        if (viewType == Integer.MAX_VALUE) {
            View view = inflater.inflate(R.layout.common_loading_more, parent, false);
            holder = new LoadingMoreHolderRecycle(view);
        } else {
            holder = createItemHolder(parent, viewType);
        }
        // With no listener set, holders are returned without a click handler.
        if (itemClickListener != null) {
            holder.setOnItemClickListener(itemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public FT getItem(int position) {
        // Both empty and out-of-range positions return null instead of throwing: with 3 items,
        // positions -1 and 3 give null, and 0 to 2 return items.
        if (items == null || items.size() == 0) {
            return null;
        }
        if (position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    public void setOnListSizeChangedListener(OnListSizeChangedListener listener) {
        sizeListener = listener;
    }

    private OnListSizeChangedListener sizeListener;

    public interface OnListSizeChangedListener {

    }
}
