/*
 * Shows an incoming MsgHiText message in the library's incoming text holder; both onBind overloads
 * cast to UiMessageEntity and go through bindText.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

public class InComingHiTextHolder extends MessageHolders.IncomingTextMessageViewHolder {

    @Override
    public void onBind(int position, IMessage message) {
        bindText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object entity) {
        bindText(position, (UiMessageEntity) entity);
    }

    public InComingHiTextHolder(View itemView) {
        super(itemView);
    }

    /**
     * The base bind runs first; the bubble then takes the holder's selection state, and the
     * MsgHiText content replaces the text, but only when both the text view and that content
     * exist.
     */
    public void bindText(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }
        if (text != null && entity.getMsgHiText() != null) {
            text.setText(entity.getMsgHiText().content);
        }
    }
}
