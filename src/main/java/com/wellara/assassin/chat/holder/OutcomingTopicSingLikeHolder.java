/*
 * Binds an outgoing like on a TopicSing message. bindContent takes the entity's MsgTopic like
 * payload, calls likeTopic on its topic, switches the content view to like mode before binding it,
 * and gives the payload to the reply view when present. A null entity or payload ends the work
 * after the parent binding.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyOutcomeView;

public class OutcomingTopicSingLikeHolder extends BaseTopicSingLikeHolder {
      private ChatTopicReplyOutcomeView replyOutcomeView;

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      public OutcomingTopicSingLikeHolder(View itemView) {
            super(itemView);
            replyOutcomeView = itemView.findViewById(R.id.reply_outcome);
      }

      @Override
      public void bindContent(final int position, UiMessageEntity data) {
            super.bindContent(position, data);
            if (data == null) {
                  return;
            }

            MsgTopic msgTopicLike = data.getMsgTopicLike();
            if (msgTopicLike == null) {
                  return;
            }
            if (msgTopicLike.topic != null) {
                  msgTopicLike.topic.likeTopic();
            }
            // Like mode is switched on before bind, so the content is drawn as a like from the
            // start.
            contentView.setIsLikeMode(true);
            contentView.bind(data, msgTopicLike, true);

            if (replyOutcomeView != null) {
                  replyOutcomeView.setTopic(msgTopicLike);
            }
      }
}
