/*
 * Binds an outgoing topic message. The topic goes to the reply-outcome view, the send status goes
 * to an optional status view, and the full topic goes to the inherited content view. onBind casts
 * the item and hands it to bindEntity, which a Robust patch can take over.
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

public class OutComingTopicHolder extends TopicHolder {

    /**
     * Robust's redirect hook for this class, kept under a separate name from the parent's
     * patchRedirect6.
     */
    public static ChangeQuickRedirect patchRedirect12;
    private ChatTopicReplyOutcomeView replyOutcomeView;
    private MessageStatusView statusView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutComingTopicHolder(View itemView) {
        super(itemView);
        this.replyOutcomeView = (ChatTopicReplyOutcomeView) itemView.findViewById(R.id.reply_outcome);
        this.statusView = (MessageStatusView) itemView.findViewById(R.id.status_view);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        // When a Robust patch reports that it handled this call, the patched code runs in place of
        // the whole body.
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect12, false, 995, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // This lands in TopicHolder.bindEntity, whose body is empty.
        super.bindEntity(position, uiMessageEntity);
        if (uiMessageEntity == null) {
            return;
        }
        // A null topic is still passed to setTopic. Only the content-view bind below is skipped
        // for it.
        MsgTopic msgTopic = uiMessageEntity.getMsgTopic();
        this.replyOutcomeView.setTopic(msgTopic);
        if (this.statusView != null) {
            this.statusView.bindStatus(uiMessageEntity);
        }
        if (msgTopic != null && this.topicContentView != null) {
            this.topicContentView.bindTopic(uiMessageEntity, msgTopic, true);
        }
    }
}
