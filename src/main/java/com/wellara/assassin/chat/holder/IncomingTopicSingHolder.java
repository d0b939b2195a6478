/*
 * Draws an incoming topic message in the BaseTopicSingHolder layout. After the parent bind, it
 * loads the other user's portrait into the topic avatar and binds the inherited content view with
 * the entity's MsgTopic.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.common.util.ImageLoader;

public class IncomingTopicSingHolder extends BaseTopicSingHolder {

    private SimpleDraweeView avatar;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public IncomingTopicSingHolder(View itemView) {
        super(itemView);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.topicAvatar);
    }

    @Override
    public void bindContent(int position, UiMessageEntity entity) {
        super.bindContent(position, entity);
        if (entity == null) {
            return;
        }
        final MsgTopic msgTopic = entity.getMsgTopic();
        if (msgTopic != null && msgTopic.other_user != null) {
            ImageLoader.load(msgTopic.other_user.portrait, avatar, R.drawable.default_head);
        }

        // The avatar step above tolerates a null topic, but the content view is bound only with a
        // non-null one.
        if (msgTopic == null) {
            return;
        }
        contentView.bind(entity, msgTopic, false);
    }
}
