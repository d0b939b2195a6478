/*
 * Binds an outgoing like on a topic. bindContent reads the entity's MsgTopic like payload, calls
 * likeTopic on its topic, and passes the payload to the reply view, status view and content view,
 * with the content view put in like mode first. A null entity or a null like payload stops right
 * after the parent binding.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.view.MessageStatusView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyOutcomeView;

public class OutComingTopicLikeHolder extends TopicHolder {
      private ChatTopicReplyOutcomeView replyOutcomeView;
      private MessageStatusView statusView;

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      public OutComingTopicLikeHolder(View itemView) {
            super(itemView);
            replyOutcomeView = itemView.findViewById(R.id.reply_outcome);
            statusView = itemView.findViewById(R.id.status_view);

      }

      @Override
      public void bindContent(final int position, UiMessageEntity data) {
            super.bindContent(position,data);
            if (data == null) {
                  return;
            }
            final MsgTopic msgTopicLike = data.getMsgTopicLike();
            if (msgTopicLike == null) {
                  return;
            }
            if (msgTopicLike.topic != null) {
                  // likeTopic is called on each bind of this row, not once per message.
                  msgTopicLike.topic.likeTopic();
            }
            replyOutcomeView.setTopic(msgTopicLike);
            if (statusView != null) {
                  statusView.bindStatus(data);
            }
            if (contentView != null) {
                  // Set before bind so the content view renders with like mode already on.
                  contentView.setIsLikeMode(true);
                  contentView.bind(data,msgTopicLike,true);
            }

      }

}
