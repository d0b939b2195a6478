/*
 * Binds an outgoing topic message. bindContent runs the parent binding, then gives the MsgTopic to
 * the reply view. It also passes the message's status to the status view when the layout has one,
 * and the entity and topic to the shared content view when both are present.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.view.MessageStatusView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyOutcomeView;

/**
 * 发出的话题消息
 */
public class OutComingTopicHolder extends TopicHolder {
      private ChatTopicReplyOutcomeView replyOutcomeView;
      private MessageStatusView statusView;

      @Override
      public void onBind(int i, Object o) {
            bindContent(i, (UiMessageEntity) o);
      }

      public OutComingTopicHolder(View itemView) {
            super(itemView);
            replyOutcomeView = itemView.findViewById(R.id.reply_outcome);
            statusView = itemView.findViewById(R.id.status_view);
      }

      @Override
      public void bindContent(int position, UiMessageEntity data) {
            super.bindContent(position, data);
            if (data == null) {
                  return;
            }
            MsgTopic msgTopic = data.getMsgTopic();
            // Called before any null check on msgTopic, so a message without a topic passes null
            // to setTopic.
            replyOutcomeView.setTopic(msgTopic);
            if (statusView != null) {
                  statusView.bindStatus(data);
            }
            if (msgTopic != null && contentView != null) {
                  contentView.bind(data,msgTopic,true);
            }

      }
}
