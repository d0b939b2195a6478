/*
 * A base list adapter backed by a List and a per-row ViewHolder that builds the row view and binds
 * one item to it. getView creates a holder through createViewHolder when no view is recycled and
 * stores the holder in the view's tag. A recycled view gets its holder back from that tag, and
 * either way the holder is rebound to the item for the position. setItems swaps the list and tells
 * the list view to refresh.
 */
package com.quavatro.ingkee.base.ui.listview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
    /**
     * May be null, and getCount then reports 0. setItems keeps the given list object rather than a
     * copy.
     */
    protected List<T> items;
    protected Context context;
    public LayoutInflater inflater;

	public interface ViewHolder<T> {
		View createView();
        void bindData(T data, int position);
    }

    /**
     * Leaves context and inflater null, so createViewHolder then receives a null inflater.
     */
    public ArrayListAdapter(Class<?> c) {
    }

    public ArrayListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
        	return 0;
        }
    }

    @Override
    public T getItem(int i) {
        // A position outside the list, or a null list, yields null, so bindData must accept a null
        // item.
        if (items != null && i >=0 && i < items.size()) {
            return items.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change when items shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d("ArrayListAdapter","getView:position:" + i);
		ViewHolder<T> holder;
        if (view == null) {
            // getView calls createView on whatever this returns, so a subclass must override
            // createViewHolder to supply a holder.
            holder = createViewHolder(i, inflater);
            view = holder.createView();
            // When createView returns null, nothing is tagged or bound and getView returns null.
            if (view != null) {
                view.setTag(holder);
            }
		}
        else {
        	// The unchecked cast relies on every recycled view having been created here and tagged
        	// with its holder.
        	holder = (ViewHolder<T>) view.getTag();
        }
        if (view != null) {
            T data = this.getItem(i);
            holder.bindData(data, i);
        }
		return view;
	}

    /**
     * Replaces the list reference and triggers a refresh. Passing null shows an empty list.
     */
    public void setItems(List<T> arr) {
        items = arr;
        this.notifyDataSetChanged();
    }
    protected ViewHolder<T> createViewHolder(int pos, LayoutInflater inflater) {
        return null;
    }
}
