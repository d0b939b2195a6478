/*
 * Binds an incoming topic message on top of TopicHolder. The base bindEntity runs first, then the
 * topic sender's portrait is loaded into a small avatar with a default head image. After that, the
 * topic is handed to the reply view and to the inherited topicContentView. A null entity stops
 * after the base bind.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.queen.util.ImageLoadUtils;

public class InComingTopicHolder extends TopicHolder {
    private ChatTopicReplyIncomeView replyIncomeView;

    private SimpleDraweeView avatarView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public InComingTopicHolder(View itemView) {
        super(itemView);
        replyIncomeView = (ChatTopicReplyIncomeView) itemView.findViewById(R.id.reply_income);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.topicAvatar);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity msgEntity) {
        super.bindEntity(position, msgEntity);
        if (msgEntity == null) {
            return;
        }
        MsgTopic entity = msgEntity.getMsgTopic();
        // The avatar is only loaded when the topic and its other_user both exist; otherwise
        // avatarView is left untouched.
        if (entity != null && entity.other_user != null) {
            ImageLoadUtils.loadSmallPic(entity.other_user.portrait, avatarView, R.drawable.default_head);
        }

        // Unlike the avatar step, this runs even when the topic is null, so setTopic may receive
        // null.
        if (replyIncomeView != null) {
            replyIncomeView.setTopic(entity);
        }

        if (topicContentView != null) {
            topicContentView.bindTopic(msgEntity, entity, false);
        }
    }
}
