/*
 * Base holder for topic like items that binds into the ChatTopicContentView with id
 * topic_sing_all, the same id BaseTopicSingHolder uses; onBind casts the message to
 * UiMessageEntity and calls bindContent.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.wellara.assassin.chat.view.ChatTopicContentView;

public class BaseTopicSingLikeHolder extends MessageHolders.BaseMessageViewHolder {
    public ChatTopicContentView contentView;

    public BaseTopicSingLikeHolder(View itemView) {
        super(itemView);
        contentView = (ChatTopicContentView) itemView.findViewById(R.id.topic_sing_all);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
