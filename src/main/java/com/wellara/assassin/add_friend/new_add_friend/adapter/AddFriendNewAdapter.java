/*
 * Adapter for the add-friend list. It turns each view type into one of five holder kinds and binds
 * the data wrapped in each ListItem. The friend type given at construction or through
 * setFriendType goes to new-friend rows before they bind. Row clicks from the select row go to the
 * listener given at construction.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.adapter.AddFriendEmptyHolder;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

import java.util.List;

/**
 * 添加好友适配器
 */

public class AddFriendNewAdapter extends InkeBaseRecyclerAdapter {

    private boolean showActions;
    private View.OnClickListener clickListener;
    private int friendType;
    private boolean showSelect;

    public AddFriendNewAdapter(Context context, View.OnClickListener listener, int type, boolean showActions, boolean showSelect) {
        super(context);
        this.showActions = showActions;
        this.clickListener = listener;
        this.friendType = type;
        this.showSelect = showSelect;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // View types 1 to 5 map to AddFriendNewSelectHolder, AddFriendMyFriendHolder,
        // AddFriendNewFriendHolder, AddFriendEmptyHolder and AddFriendNewFriendTitleHolder; any
        // other type leaves holder null.
        BaseRecycleViewHolder holder = null;
        switch (viewType) {
            case 1:
                // clickListener and showSelect reach only this holder, and showActions reaches
                // only AddFriendNewFriendHolder.
                holder = new AddFriendNewSelectHolder(inflater.inflate(R.layout.layout_add_friend_select, parent, false), clickListener, showSelect);
                break;
            case 2:
                holder = new AddFriendMyFriendHolder(inflater.inflate(R.layout.add_friend_my_friend_layout, parent, false));
                break;
            case 3:
                holder = new AddFriendNewFriendHolder(inflater.inflate(R.layout.layout_add_friend_item, parent, false), showActions);
                break;
            case 4:
                holder = new AddFriendEmptyHolder(inflater.inflate(R.layout.layout_discovery_empty, parent, false));
                break;
            case 5:
                holder = new AddFriendNewFriendTitleHolder(inflater.inflate(R.layout.view_new_friend_item_title, parent, false));
                break;
        }
        return holder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        // Binding is skipped for an empty list, an out-of-range position or a null item; the
        // holder then keeps what it showed before.
        final List items = getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        if (position > items.size() - 1) {
            return;
        }
        ListItem item = (ListItem) items.get(position);
        if (item == null) {
            return;
        }
        // friendType is read at bind time, so a setFriendType call takes effect the next time each
        // new-friend row binds.
        if (holder instanceof AddFriendNewFriendHolder) {
            ((AddFriendNewFriendHolder) holder).setHeaderCount(friendType);
        }

        // Holders receive the data wrapped in the ListItem, not the ListItem itself.
        holder.bindData(item.getData(), position);
    }

    /**
     * Does not redraw anything; the caller has to notify the adapter, as MyAddFriendActivity does
     * in onFriendCountLoaded.
     */
    public void setFriendType(int sourceType) {
        this.friendType = sourceType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends the RecyclerView callback through bindItem so its guards apply.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

}
