/*
 * Binds an incoming "topic liked" message, reading its topic from getMsgTopicLike instead of
 * getMsgTopic. After the base bind, the order is: sender avatar, early return on a missing
 * payload, likeTopic on the nested topic, reply view, then the content view switched into like
 * mode and bound.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.queen.util.ImageLoadUtils;

public class InComingTopicLikeHolder extends TopicHolder {
    private ChatTopicReplyIncomeView replyIncomeView;

    private SimpleDraweeView avatarView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public InComingTopicLikeHolder(View itemView) {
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
        MsgTopic msgTopicLike = msgEntity.getMsgTopicLike();
        if (msgTopicLike != null && msgTopicLike.other_user != null) {
            ImageLoadUtils.loadSmallPic(msgTopicLike.other_user.portrait, avatarView, R.drawable.default_head);
        }
        // The avatar step above already guards null on its own; this return keeps the like call
        // and both views from seeing a null payload.
        if (msgTopicLike == null) {
            return;
        }

        if (msgTopicLike.topic != null) {
            // Runs on every bind, before either view reads the topic, so both render it after the
            // call.
            msgTopicLike.topic.likeTopic();
        }

        if (replyIncomeView != null) {
            replyIncomeView.setTopic(msgTopicLike);
        }

        if (topicContentView != null) {
            // Like mode is set before bindTopic so the bind already sees it.
            topicContentView.setIsLikeMode(true);
            topicContentView.bindTopic(msgEntity, msgTopicLike, false);
        }
    }
}
