/*
 * Draws an incoming liked-topic message on top of TopicHolder. It reads the entity's liked topic
 * instead of the plain one and stops when that is missing. It then marks the topic through
 * likeTopic and switches the content view to like mode before binding it.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.wellara.assassin.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.common.util.ImageLoader;

public class InComingTopicLikeHolder extends TopicHolder {

    private ChatTopicReplyIncomeView replyIncome;
    private SimpleDraweeView topicAvatar;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public InComingTopicLikeHolder(View itemView) {
        super(itemView);
        replyIncome = (ChatTopicReplyIncomeView) itemView.findViewById(R.id.reply_income);
        topicAvatar = (SimpleDraweeView) itemView.findViewById(R.id.topicAvatar);
    }

    @Override
    public void bindContent(int position, UiMessageEntity entity) {
        super.bindContent(position, entity);
        if (entity == null) {
            return;
        }
        final MsgTopic msgTopic = entity.getMsgTopicLike();
        if (msgTopic != null && msgTopic.other_user != null) {
            ImageLoader.load(msgTopic.other_user.portrait, topicAvatar, R.drawable.default_head);
        }
        // Past this point the liked topic is non-null, so the reply and content views never
        // receive null.
        if (msgTopic == null) {
            return;
        }
        if (msgTopic.topic != null) {
            // Called on the message's own topic object at each bind, so the entity is changed
            // before it is drawn.
            msgTopic.topic.likeTopic();
        }
        if (replyIncome != null) {
            replyIncome.bind(msgTopic);
        }
        if (contentView != null) {
            // Like mode is set before bind so the content view draws with it.
            contentView.setIsLikeMode(true);
            contentView.bind(entity, msgTopic, false);
        }

    }
}
