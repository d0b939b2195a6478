/*
 * Turns a list of ListItem entries into chat-room rows, choosing a friend-room, public-room or
 * empty-list layout from each view type. onBindViewHolder hands every row to bindItem, which skips
 * bad positions and null items before binding. For public-room rows, bindItem first passes the
 * myFriendList flag to the holder as its offset setting. The flag comes from the constructor and
 * can be changed with setMyFriendList, but nothing rebinds rows already on screen, so they keep
 * the old offset until they are bound again.
 */
package com.wellara.assassin.chatroom.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.holder.EmptyChatRoomHolder;
import com.wellara.assassin.chatroom.holder.MyFriendChatRoomListHolder;
import com.wellara.assassin.chatroom.holder.PublicChatRoomListHolder;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

import java.util.List;

public class ChatRoomListFragmentAdapter extends InkeBaseRecyclerAdapter {


    private boolean myFriendList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public ChatRoomListFragmentAdapter(Context ctx, boolean isMyFriendList) {
        super(ctx);
        this.myFriendList = isMyFriendList;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int type) {
        BaseRecycleViewHolder holder = null;
        // view types: 1 friend room, 2 public room, 3 empty list
        switch (type) {
            case 1:
                holder = new MyFriendChatRoomListHolder(inflater.inflate(R.layout.my_friend_chatroom_layout, parent, false));
                break;
            case 2:
                holder = new PublicChatRoomListHolder(inflater.inflate(R.layout.chatroom_fragment_item_layout, parent, false));
                break;
            case 3:
                holder = new EmptyChatRoomHolder(inflater.inflate(R.layout.chatroom_fragment_empty_layout, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<ListItem> list = getItems();

        // Returns without binding when the list is empty or the position is past the end. For
        // example, with 3 items, position 3 is greater than 2, so the holder keeps whatever it
        // showed before.
        if (list == null || list.size() == 0 || position > list.size() - 1) {
            return;
        }

        ListItem item = list.get(position);
        if (item == null) {
            return;
        }

        // Only public-room holders take the offset flag. Friend and empty holders are bound
        // without it.
        if (holder instanceof PublicChatRoomListHolder) {
            ((PublicChatRoomListHolder) holder).setUseOffset(myFriendList);
        }

        // The holder receives the item's payload from getData(), not the ListItem wrapper.
        holder.bindData(item.getData(), position);
    }

    public void setMyFriendList(boolean myFriendList) {
        this.myFriendList = myFriendList;
    }
}
