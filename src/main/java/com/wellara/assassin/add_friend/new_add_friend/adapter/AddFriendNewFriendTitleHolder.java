/*
 * Holder for a static title row that shows only its inflated layout and binds no data, so bindData
 * does nothing.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.view.View;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class AddFriendNewFriendTitleHolder extends BaseRecycleViewHolder<Object> {

    public AddFriendNewFriendTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object o, int position) {
        //nothing to do
    }
}
