/*
 * Turns each view type of the add-friend list into its holder: 1 is the row with the four add
 * options, which gets the click listener passed in, 2 a section title, 3 a friend-apply item and 4
 * the empty placeholder. The inflater comes from the base adapter.
 */
package com.wellara.assassin.add_friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class AddFriendAdapter extends InkeBaseRecyclerAdapter {
    private final View.OnClickListener clickListener;

    public AddFriendAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Any view type outside 1 to 4 leaves holder null, and that null is returned.
        BaseRecycleViewHolder holder = null;
        switch (viewType) {
            case 1:
                View selectView = inflater.inflate(R.layout.layout_add_friend_select, parent, false);
                holder = new AddFriendSelectHolder(selectView, clickListener);
                break;
            case 2:
                View titleView = inflater.inflate(R.layout.layout_add_friend_item_title, parent, false);
                holder = new AddFrienditemTitleHolder(titleView);
                break;
            case 3:
                View itemView = inflater.inflate(R.layout.layout_add_friend_item, parent, false);
                holder = new AddFriendItemHolder(itemView);
                break;
            case 4:
                View emptyView = inflater.inflate(R.layout.layout_discovery_empty, parent, false);
                // Uses the one-argument constructor, so the placeholder's text stays visible.
                holder = new AddFriendEmptyHolder(emptyView);
                break;
        }
        return holder;
    }
}
