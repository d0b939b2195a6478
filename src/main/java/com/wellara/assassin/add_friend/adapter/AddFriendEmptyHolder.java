/*
 * Holder for the empty placeholder, with no data to bind.
 */
package com.wellara.assassin.add_friend.adapter;

import android.view.View;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class AddFriendEmptyHolder extends BaseRecycleViewHolder<Object> {
    public AddFriendEmptyHolder(View itemView) {
        super(itemView);
    }

    /**
     * Passing true hides tv_add_friend_new_friend, which the inflated layout must contain.
     */
    public AddFriendEmptyHolder(View itemView, boolean hideTextView) {
        super(itemView);
        if (hideTextView) {
            itemView.findViewById(R.id.tv_add_friend_new_friend).setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(Object o, int position) {

    }
}
