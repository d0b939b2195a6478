/*
 * Binds an incoming topic-sing message on top of BaseTopicSingHolder. After the base bind, the
 * sender's portrait goes into the avatar, and then the inherited topicSingView is bound with the
 * topic.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.util.ImageLoadUtils;

public class IncomingTopicSingHolder extends BaseTopicSingHolder {
    private SimpleDraweeView avatarView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public IncomingTopicSingHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.topicAvatar);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity msgEntity) {
        super.bindEntity(position, msgEntity);
        if (msgEntity == null) {
            return;
        }
        // The avatar is loaded before the null check below, since its own guard covers a missing
        // topic or user.
        MsgTopic entity = msgEntity.getMsgTopic();
        if (entity != null && entity.other_user != null) {
            ImageLoadUtils.loadSmallPic(entity.other_user.portrait, avatarView, R.drawable.default_head);
        }

        if (entity == null) {
            return;
        }
        // The argument order is topic then entity here, the reverse of topicContentView.bindTopic
        // in the other topic holders.
        topicSingView.bindTopic(entity, msgEntity, false);
    }
}
