/*
 * Binds an incoming voice message on top of BaseVoiceHolder. After the base bind, a red unread dot
 * is shown or hidden from the entity's read flag, and the sender's avatar is loaded from the
 * message's user with a default head image.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.util.ImageLoadUtils;

public class InComingVoiceHolder extends BaseVoiceHolder {
    /**
     * Dot that marks a voice message not yet read.
     */
    public View unreadRedView;
    private SimpleDraweeView avatarView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public InComingVoiceHolder(View itemView) {
        super(itemView);
        unreadRedView = itemView.findViewById(R.id.unread_red);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity entity) {
        super.bindEntity(position, entity);
        // Both branches set the visibility, so a recycled row never keeps an old dot; a null
        // entity hides it.
        if (entity != null && !entity.isHasRead()) {
            unreadRedView.setVisibility(View.VISIBLE);
        } else {
            unreadRedView.setVisibility(View.GONE);
        }
        if (entity != null && entity.getMsgUiUser() != null) {
            ImageLoadUtils.loadSmallPic(entity.getMsgUiUser().getAvatar(), avatarView, R.drawable.default_head);
        }
    }
}
