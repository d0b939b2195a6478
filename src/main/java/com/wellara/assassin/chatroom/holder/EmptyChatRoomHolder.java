/*
 * Placeholder row for an empty chat-room list. Its button records a create-room tracking event and
 * opens CreateRoomActivity from the holder's context. The row shows no data.
 */
package com.wellara.assassin.chatroom.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.activity.CreateRoomActivity;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomChatroomCreate;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class EmptyChatRoomHolder extends BaseRecycleViewHolder<Object> {
    private TextView createButton;

    public EmptyChatRoomHolder(View itemView) {
        super(itemView);
        createButton = itemView.findViewById(R.id.tv_empty_chat_room_btn);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trackers.sendTrackData(new TrackBoomChatroomCreate());
                getContext().startActivity(new Intent(getContext(),CreateRoomActivity.class));
            }
        });
    }

    @Override
    public void bindData(Object object, int position) {
    }
}
