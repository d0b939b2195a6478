/*
 * Shows chat-room members as avatar items, one MemberInfoModel per row. The inner ViewHolder loads
 * each member's portrait and opens an add-friend dialog when the avatar is tapped.
 * onBindViewHolder delegates to bindItem, which skips out-of-range positions and null entries. The
 * Context given at construction is kept so the holders can build that dialog.
 */
package com.wellara.assassin.chatroom.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.widget.AddMapFriendDialog;
import com.wellara.assassin.chatroom.contract.model.MemberInfoModel;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

public class ChatRoomUserAdapter extends BaseRecyclerAdapter<MemberInfoModel> {

    /**
     * Kept for the dialogs that the inner holders create on click.
     */
    private Context context;

    public ChatRoomUserAdapter(Context ctx) {
        super(ctx);
        context = ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int type) {
        // There is a single row layout, so the type argument is ignored.
        return new ViewHolder(inflater.inflate(R.layout.chatroom_user_item, parent, false));
    }



    public void bindItem(@NonNull BaseRecycleViewHolder holder, int position) {

        List<MemberInfoModel> list = getItems();

        // Same range guard as in the list adapter. An empty list, or a position at or past size,
        // binds nothing.
        if (list == null || list.size() == 0 || position > list.size() - 1) {
            return;
        }
        MemberInfoModel item = list.get(position);
        if (item == null) {
            return;
        }
        holder.bindData(item, position);

    }


    class ViewHolder extends BaseRecycleViewHolder<MemberInfoModel> {

        SimpleDraweeView avatar;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
        }

        @Override
        public void bindData(MemberInfoModel model, int i) {

            // Members without userinfo are skipped entirely, so a recycled view keeps the previous
            // member's avatar and click listener.
            if (model == null || model.userinfo == null) {
                return;
            }


            ImageLoader.loadImage(model.userinfo.portrait, avatar, R.drawable.default_avatar);


            // A new listener is set on every bind, so a tap always uses the model of the row
            // currently bound, not one from an earlier bind.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The dialog gets the user profile and the whole member model, so the
                    // coordinates, counts and distance text are available to it.
                    new AddMapFriendDialog(context).build()
                            .bindUser(model.userinfo).bindMemberInfo(model).show();
                }


            });

        }
    }
}
