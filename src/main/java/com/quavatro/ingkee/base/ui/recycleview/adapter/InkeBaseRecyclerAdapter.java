/*
 * Binds a list of ListItem entries. Each entry supplies the view type used by getItemViewType and
 * the payload handed to the holder's bindData. The parent's raw item list is read as a list of
 * ListItem, so the items placed in it must be ListItem instances. An entry whose getType returns
 * Integer.MAX_VALUE gets the loading-more footer built by the parent.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

import java.util.List;

@SuppressWarnings({"unused"})
public class InkeBaseRecyclerAdapter extends BaseRecyclerAdapter {

    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes that every holder comes from buildViewHolder, which only returns
        // BaseRecycleViewHolder instances.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<ListItem> items = getItems();
        if (items == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        // A position past the end, a null list, an empty list or a null entry all return without
        // binding, so the holder keeps whatever it last showed.
        if (position <= items.size() - 1) {
            ListItem item = items.get(position);
            if (item == null) {
                return;
            }
            holder.bindData(item.getData(), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        List<ListItem> items = getItems();
        if (items == null) {
            return 0;
        }
        if (items.size() == 0) {
            return 0;
        }
        if (position <= items.size() - 1) {
            ListItem item = items.get(position);
            if (item == null) {
                return 0;
            }
            return item.getType();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return (getItems() == null) ? 0 : getItems().size();
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return null;
    }


}
