/*
 * Draws an incoming topic message on top of TopicHolder. onBind casts to UiMessageEntity and calls
 * bindContent, which runs the parent bind. It then fills this layout's topic avatar, reply view
 * and inherited content view from the entity's MsgTopic.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.wellara.assassin.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.common.util.ImageLoader;

public class InComingTopicHolder extends TopicHolder {

    private ChatTopicReplyIncomeView replyIncome;
    private SimpleDraweeView topicAvatar;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public InComingTopicHolder(View itemView) {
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
        // msgTopic may be null here; the avatar step skips it, but it is still passed to the reply
        // view and the content view.
        final MsgTopic msgTopic = entity.getMsgTopic();
        if (msgTopic != null && msgTopic.other_user != null) {
            // With no topic or no other_user, the avatar view keeps whatever it last showed.
            ImageLoader.load(msgTopic.other_user.portrait, topicAvatar, R.drawable.default_head);
        }
        if(replyIncome != null){
            replyIncome.bind(msgTopic);
        }
        if(contentView != null){
            contentView.bind(entity, msgTopic, false);
        }

    }
}
