/*
 * Draws an incoming liked topic in the BaseTopicSingLikeHolder layout. After the parent bind, it
 * reads the entity's liked topic and loads the other user's portrait. It then marks the topic
 * through likeTopic and binds the content view in like mode, followed by the optional reply view.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.wellara.assassin.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.common.util.ImageLoader;

public class IncomingTopicSingLikeHolder extends BaseTopicSingLikeHolder {

    private ChatTopicReplyIncomeView replyIncome;
    private SimpleDraweeView avatar;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public IncomingTopicSingLikeHolder(View itemView) {
        super(itemView);
        replyIncome = (ChatTopicReplyIncomeView) itemView.findViewById(R.id.reply_income);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.topicAvatar);
    }

    @Override
    public void bindContent(int position, UiMessageEntity entity) {
        super.bindContent(position, entity);
        if (entity == null) {
            return;
        }
        final MsgTopic msgTopic = entity.getMsgTopicLike();
        if (msgTopic != null && msgTopic.other_user != null) {
            ImageLoader.load(msgTopic.other_user.portrait, avatar, R.drawable.default_head);
        }
        // A missing liked topic stops here, after the avatar step, so neither the content view nor
        // the reply view is bound.
        if (msgTopic == null) {
            return;
        }
        if (msgTopic.topic != null) {
            // Changes the message's own topic object on every bind, before the content view reads
            // it.
            msgTopic.topic.likeTopic();
        }
        contentView.setIsLikeMode(true);
        contentView.bind(entity, msgTopic, false);
        if (replyIncome != null) {
            replyIncome.bind(msgTopic);
        }
    }
}
