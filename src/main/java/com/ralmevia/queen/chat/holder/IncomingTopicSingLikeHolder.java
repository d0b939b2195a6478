/*
 * Binds an incoming "sung topic liked" message on top of BaseTopicSingLikeHolder, reading its
 * topic from getMsgTopicLike. After the base bind, the order is: sender avatar, stop on a missing
 * payload, likeTopic on the nested topic, then the content view in like mode, and finally the
 * reply view.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.queen.util.ImageLoadUtils;

public class IncomingTopicSingLikeHolder extends BaseTopicSingLikeHolder {
    private ChatTopicReplyIncomeView replyIncomeView;

    private SimpleDraweeView avatarView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public IncomingTopicSingLikeHolder(View itemView) {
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
        // The avatar load guards null itself; the following return is what keeps the remaining
        // steps from a null payload.
        MsgTopic msgTopicLike = msgEntity.getMsgTopicLike();
        if (msgTopicLike != null && msgTopicLike.other_user != null) {
            ImageLoadUtils.loadSmallPic(msgTopicLike.other_user.portrait, avatarView, R.drawable.default_head);
        }
        if (msgTopicLike == null) {
            return;
        }

        if (msgTopicLike.topic != null) {
            // Runs on each bind, before the content view reads the topic.
            msgTopicLike.topic.likeTopic();
        }

        // Like mode must be set before bindTopic for the bind to use it.
        topicContentView.setIsLikeMode(true);
        topicContentView.bindTopic(msgEntity, msgTopicLike, false);
        if (replyIncomeView != null) {
            replyIncomeView.setTopic(msgTopicLike);
        }
    }
}
