/*
 * Base holder for topic items laid out around a ChatTopicContentView; onBind casts each message to
 * UiMessageEntity and forwards it to bindContent, an empty hook for subclasses.
 */
package com.wellara.assassin.chat.holder;

import android.annotation.SuppressLint;
import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.wellara.assassin.chat.view.ChatTopicContentView;

public class BaseTopicSingHolder extends MessageHolders.BaseMessageViewHolder {
    public ChatTopicContentView contentView;

    public BaseTopicSingHolder(View itemView) {
        super(itemView);
        // The layout must hold topic_sing_all as a ChatTopicContentView.
        contentView = (ChatTopicContentView) itemView.findViewById(R.id.topic_sing_all);
    }

    /**
     * Empty here, so a holder that does not override it binds nothing into contentView.
     */
    @SuppressLint("SetTextI18n")
    public void bindContent(int pos, UiMessageEntity msg) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
