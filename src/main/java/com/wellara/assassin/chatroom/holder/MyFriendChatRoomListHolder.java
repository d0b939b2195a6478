/*
 * One row that holds a horizontal sub-list of friends' chat rooms. bindData shows the row with a
 * count title when the model has friends, and otherwise collapses it to zero height, saving the
 * previous height for later reuse. Each item holder shows a friend's portrait, nickname or remark
 * name and room title, and picks one of five backgrounds and colour strings by position. Clicking
 * an item opens ChatRoomActivity with that room.
 */
package com.wellara.assassin.chatroom.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.ChatRoomActivity;
import com.wellara.assassin.chatroom.contract.model.MyFriendChatRoomListModel;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

public class MyFriendChatRoomListHolder extends BaseRecycleViewHolder<MyFriendChatRoomListModel> {
    private TextView titleView;
    private RecyclerView recyclerView;
    private MyFriendChatRoomListAdapter adapter;
    private LinearLayout rootView;
    /**
     * The old height is stored when the row collapses and restored when the holder is later
     * reused for a non-empty model.
     */
    int savedHeight;


    public MyFriendChatRoomListHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_my_friend_chat_room_list_title);
        recyclerView = itemView.findViewById(R.id.tv_my_friend_chat_room_list_recycler_view);
        rootView = itemView.findViewById(R.id.ll_my_friend_chat_room_root_view);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyFriendChatRoomListDecoration(getContext()));
        // Each holder gets its own recycled view pool, so inner item views are not shared between
        // rows.
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        adapter = new MyFriendChatRoomListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(MyFriendChatRoomListModel model, int position) {
        // A null model returns early, so the row keeps whatever it showed from its previous
        // binding.
        if (model == null) {
            return;
        }

        if(model.friends!= null && model.friends.size() != 0){
            rootView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // The height is restored only when an earlier empty bind collapsed it to 0. For
            // example, a WRAP_CONTENT height (-2) is saved in savedHeight, set to 0, and then set
            // back to -2 on the next non-empty bind.
            if (params.height == 0) {
                params.height = savedHeight;
                rootView.setLayoutParams(params);
            }
            // The friend count is formatted into the title string resource as text.
            titleView.setText(String.format(getContext().getResources().getString(R.string.friend_chatroom_title),String.valueOf(model.friends.size())));

        }else{
            rootView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params.height != 0) {
                savedHeight = params.height;
            }
            params.height = 0;
            rootView.setLayoutParams(params);
        }

        // The adapter receives the friends list even when it is null or empty, which clears any
        // items left from a previous binding.
        adapter.setItems(model.friends);
        adapter.notifyDataSetChanged();
    }

    class MyFriendChatRoomListAdapter extends BaseRecyclerAdapter {

        MyFriendChatRoomListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new MyFriendChatRoomItemHolder(inflater.inflate(R.layout.my_friend_chatroom_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseRecycleViewHolder) holder, position);
        }

        public void bindItem(@NonNull final BaseRecycleViewHolder holder, final int position) {
            List list = getItems();
            // Skips positions past the end. With 3 items, position 3 fails because 3 > 2.
            if (list == null || list.size() == 0 || position > list.size() - 1) {
                return;
            }
            Object itemObject = list.get(position);
            if (itemObject == null) {
                return;
            }
            holder.bindData(itemObject, position);
        }
    }


    class MyFriendChatRoomItemHolder extends BaseRecycleViewHolder<MyFriendChatRoomListModel.MyFriendChatRoomItemModel> {

        private RelativeLayout backgroundView;
        private SimpleDraweeView headPicView;
        private TextView titleView;
        private TextView desView;


        /**
         * Private, but still reachable from the enclosing holder's adapter because both are nested
         * in the same class.
         */
        private MyFriendChatRoomItemHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.rl_my_chat_room_item_bg);
            headPicView = itemView.findViewById(R.id.sdv_my_friend_head_pic);
            titleView = itemView.findViewById(R.id.tv_my_friend_chat_room_title);
            desView = itemView.findViewById(R.id.tv_my_friend_chat_room_des);
        }

        @Override
        public void bindData(final MyFriendChatRoomListModel.MyFriendChatRoomItemModel itemModel, int position) {
            if (itemModel == null) {
                return;
            }
            // Views whose data is missing are not cleared, so a recycled holder can keep the
            // previous friend's portrait or text.
            if (itemModel.userinfo != null && !TextUtils.isEmpty(itemModel.userinfo.portrait)) {
                ImageLoader.load(itemModel.userinfo.portrait, headPicView, R.mipmap.default_avatar);
            }
            if (itemModel.userinfo != null && !TextUtils.isEmpty(itemModel.userinfo.nick)) {
                titleView.setText(itemModel.userinfo.nick);
                titleView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
            }
            // The remark name is applied after the nickname, so it replaces the nickname whenever
            // it is present.
            if (!TextUtils.isEmpty(itemModel.remark_name)) {
                titleView.setText(itemModel.remark_name);
            }
            if (itemModel.chatroom != null && !TextUtils.isEmpty(itemModel.chatroom.title)) {
                desView.setText(itemModel.chatroom.title);
            }
            // Background and room color cycle through five styles by position
            String color = null;
            // The style repeats every five positions. For example, position 7 gives 7 % 5 = 2,
            // which selects bg_three and the string "FF7F4D".
            switch (position % 5) {
                case 0:
                    backgroundView.setBackgroundResource(R.drawable.friend_chatroom_list_bg_one);
                    color = "4D4DF8";
                    break;
                case 1:
                    backgroundView.setBackgroundResource(R.drawable.friend_chatroom_list_bg_two);
                    color = "FD78AA";
                    break;
                case 2:
                    backgroundView.setBackgroundResource(R.drawable.friend_chatroom_list_bg_three);
                    color = "FF7F4D";
                    break;
                case 3:
                    backgroundView.setBackgroundResource(R.drawable.friend_chatroom_list_bg_four);
                    color = "9DD311";
                    break;
                case 4:
                    backgroundView.setBackgroundResource(R.drawable.friend_chatroom_list_bg_five);
                    color = "FCC502";
                    break;
            }
            if (itemModel.chatroom != null) {
                // The colour is written into the shared chatroom model, a six-digit hex string
                // without '#', so ChatRoomActivity receives it in the ROOM_INFO extra.
                itemModel.chatroom.color = color;
            }


            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent chatRoomIntent = new Intent(getContext(), ChatRoomActivity.class);
                    chatRoomIntent.putExtra("ROOM_INFO", itemModel.chatroom);
                    getContext().startActivity(chatRoomIntent);
                }
            });
        }
    }


    /**
     * Adds a right offset between horizontal items; 0 dp converts to zero pixels.
     */
    private class MyFriendChatRoomListDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        MyFriendChatRoomListDecoration(Context context) {
            spacing = DensityUtils.dip2px(context, 0.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }
}
