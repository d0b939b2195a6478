/*
 * Base row holder for topic content messages: onBind casts the item to UiMessageEntity and
 * delegates to bindEntity. bindEntity is empty here, so nothing is bound unless a subclass
 * overrides it.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.view.ChatTopicContentView;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseTopicSingLikeHolder extends MessageHolders.BaseMessageViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    public ChatTopicContentView topicContentView;

    @Override
    public void onBind(int position, Object message) {
        bindEntity(position, (UiMessageEntity) message);
    }

    public BaseTopicSingLikeHolder(View itemView) {
        super(itemView);
        // Found once when the holder is created and reused across bindings of the recycled row.
        topicContentView = (ChatTopicContentView) itemView.findViewById(R.id.topic_sing_all);
    }

    public void bindEntity(int position, UiMessageEntity message) {
    }
}
