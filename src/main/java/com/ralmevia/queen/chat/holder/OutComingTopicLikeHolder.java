/*
 * Binds an outgoing liked-topic message. It reads the like payload instead of the plain topic and
 * marks that topic as liked. The same payload then goes to the reply-outcome view, the optional
 * status view and the inherited content view in like mode. Nothing past the base bind happens when
 * the entity or its like payload is null.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.view.MessageStatusView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyOutcomeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutComingTopicLikeHolder extends TopicHolder {

    public static ChangeQuickRedirect patchRedirect13;
    private ChatTopicReplyOutcomeView replyOutcomeView;
    private MessageStatusView statusView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutComingTopicLikeHolder(View itemView) {
        super(itemView);
        this.replyOutcomeView = (ChatTopicReplyOutcomeView) itemView.findViewById(R.id.reply_outcome);
        this.statusView = (MessageStatusView) itemView.findViewById(R.id.status_view);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect13, false, 973, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // This lands in TopicHolder.bindEntity, which does nothing.
        super.bindEntity(position, uiMessageEntity);
        if (uiMessageEntity == null) {
            return;
        }
        MsgTopic msgTopicLike = uiMessageEntity.getMsgTopicLike();
        if (msgTopicLike == null) {
            return;
        }
        if (msgTopicLike.topic != null) {
            // This runs on every bind, so rebinding a recycled row calls likeTopic again on the
            // same topic object.
            msgTopicLike.topic.likeTopic();
        }

        this.replyOutcomeView.setTopic(msgTopicLike);
        if (this.statusView != null) {
            this.statusView.bindStatus(uiMessageEntity);
        }

        if (this.topicContentView != null) {
            // Like mode is switched on before bindTopic so that the bind sees it, and this holder
            // never switches it back off.
            this.topicContentView.setIsLikeMode(true);
            this.topicContentView.bindTopic(uiMessageEntity, msgTopicLike, true);
        }
    }
}
