/*
 * Adapter for the invite-friend list that turns a view type into a holder: 1 gives the entry-point
 * row, 2 a selectable friend row, and 3 the empty-state view. Any other view type makes
 * createItemHolder return null.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.adapter.AddFriendEmptyHolder;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * 好友列表 数据列表Adapter
 */
public class InviteFriendAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Handed only to the view-type-1 holder, which attaches it to all of its entry points.
     */
    private View.OnClickListener listener;

    public InviteFriendAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {

        BaseRecycleViewHolder holder = null;

        switch (viewType) {

            case 1:
                holder = new InviteFriendSelectHolder(inflater.inflate(R.layout.invite_friend_select_view, parent, false), listener);
                break;

            case 2:
                holder = new InviteMyFriendHolder(inflater.inflate(R.layout.invite_my_friend_item_view, parent, false));
                break;
            case 3:
                // The true flag is passed to AddFriendEmptyHolder's constructor, whose meaning is
                // not shown in this code.
                holder = new AddFriendEmptyHolder(inflater.inflate(R.layout.layout_discovery_empty, parent, false), true);
                break;
            default:
                break;
        }

        return holder;
    }
}
