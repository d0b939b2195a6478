/*
 * Binds an outgoing liked topic-sing message. It reads the like payload and marks its topic as
 * liked. The payload then goes into the inherited content view in like mode and, when the layout
 * has one, into the reply-outcome view. Nothing past the base bind happens for a null entity or
 * payload.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyOutcomeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutcomingTopicSingLikeHolder extends BaseTopicSingLikeHolder {

    public static ChangeQuickRedirect patchRedirect;
    private ChatTopicReplyOutcomeView replyOutcomeView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutcomingTopicSingLikeHolder(View itemView) {
        super(itemView);
        this.replyOutcomeView = (ChatTopicReplyOutcomeView) itemView.findViewById(R.id.reply_outcome);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 985, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        super.bindEntity(position, uiMessageEntity);

        if (uiMessageEntity == null) {
            return;
        }

        MsgTopic msgTopicLike = uiMessageEntity.getMsgTopicLike();
        if (msgTopicLike == null) {
            return;
        }

        if (msgTopicLike.topic != null) {
            // This runs on every bind, including rebinds of the same message.
            msgTopicLike.topic.likeTopic();
        }

        // Like mode is set before bindTopic so that the bind sees it. topicContentView is used
        // without a null check, so the layout must supply it.
        this.topicContentView.setIsLikeMode(true);
        this.topicContentView.bindTopic(uiMessageEntity, msgTopicLike, true);

        if (this.replyOutcomeView != null) {
            this.replyOutcomeView.setTopic(msgTopicLike);
        }
    }
}
