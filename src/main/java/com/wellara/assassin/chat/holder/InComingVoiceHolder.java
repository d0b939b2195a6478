/*
 * Draws an incoming voice message on top of BaseVoiceHolder, adding an unread dot and the sender's
 * avatar after the parent bind.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.common.util.ImageLoader;

public class InComingVoiceHolder extends BaseVoiceHolder {

    private SimpleDraweeView avatar;
    public View unreadRed;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public InComingVoiceHolder(View itemView) {
        super(itemView);
        unreadRed = itemView.findViewById(R.id.unread_red);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);

    }

    @Override
    public void bindContent(int position, UiMessageEntity entity) {
        super.bindContent(position, entity);
        // The dot shows only for a non-null entity not yet marked read; a null entity hides it.
        if (entity != null && !entity.isHasRead()) {
            unreadRed.setVisibility(View.VISIBLE);
        } else {
            unreadRed.setVisibility(View.GONE);
        }
        // Without a sender, the avatar keeps the image from the previous bind.
        if (entity != null && entity.getMsgUiUser() != null) {
            ImageLoader.load(entity.getMsgUiUser().getAvatar(), avatar, R.drawable.default_head);
        }
    }
}
