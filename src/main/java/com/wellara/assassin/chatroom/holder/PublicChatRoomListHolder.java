package com.wellara.assassin.chatroom.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.ChatRoomActivity;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

/**
 * One public room: its title, owner and member count, in the room's colour; a tap enters it.
 */
public class PublicChatRoomListHolder extends BaseRecycleViewHolder<ChatRoomInfoModel> {
    /**
     * Gap above the first row under the friends' rooms, in dp. At density 2.0 it becomes 20 px.
     */
    private static final int FRIEND_LIST_OFFSET_DP = 10;

    private final TextView titleView;
    private final TextView numView;
    private final SimpleDraweeView ownerView;

    public PublicChatRoomListHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_public_chat_room_title);
        numView = (TextView) itemView.findViewById(R.id.tv_public_chat_room_num);
        ownerView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_public_chat_room_owner);
    }

    /**
     * Rows below the friends' rooms keep a gap to them.
     */
    public void setUseOffset(boolean useOffset) {
        // Nothing happens unless the parent gave margin params.
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Sets 0 when the gap is off, so a recycled row that once had it loses it.
            params.topMargin = useOffset ? DensityUtils.dp2px(getContext(), FRIEND_LIST_OFFSET_DP) : 0;
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void bindData(final ChatRoomInfoModel room, int position) {
        // A null room leaves the row as it was last bound.
        if (room == null) {
            return;
        }
        titleView.setText(room.title);
        numView.setText(String.valueOf(room.num));
        if (room.owner != null) {
            ImageLoader.loadImage(room.owner.portrait, ownerView, R.drawable.default_avatar);
        }
        // The row's background changes only when the room has a colour.
        if (!TextUtils.isEmpty(room.color)) {
            // room.color comes without the '#', so "FF5A6E" is parsed as "#FF5A6E". A string
            // parseColor cannot read throws IllegalArgumentException.
            itemView.setBackgroundColor(Color.parseColor("#" + room.color));
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                // The whole model goes in the intent, so for this overload to compile it has to
                // stay Parcelable or Serializable.
                intent.putExtra("ROOM_INFO", room);
                getContext().startActivity(intent);
            }
        });
    }
}
