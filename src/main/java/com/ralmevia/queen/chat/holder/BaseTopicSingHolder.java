/*
 * Base row holder for topic-sing messages: onBind casts the item to UiMessageEntity and passes it
 * to bindEntity. bindEntity is empty here, so topicSingView stays as inflated unless a subclass
 * fills it.
 */
package com.ralmevia.queen.chat.holder;

import android.annotation.SuppressLint;
import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.view.ChatTopicSingView;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseTopicSingHolder extends MessageHolders.BaseMessageViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    public ChatTopicSingView topicSingView;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(int position, Object message) {
        bindEntity(position, (UiMessageEntity) message);
    }

    public BaseTopicSingHolder(View itemView) {
        super(itemView);
        // Looked up once per holder, and the same view is reused for every later binding of this
        // recycled row.
        topicSingView = (ChatTopicSingView) itemView.findViewById(R.id.topic_sing_all);
    }

    @SuppressLint("SetTextI18n")
    public void bindEntity(int position, UiMessageEntity message) {
    }
}
