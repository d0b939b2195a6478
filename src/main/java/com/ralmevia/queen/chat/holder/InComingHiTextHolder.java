/*
 * Shows an incoming text message whose text comes from the entity's greeting-text payload. Both
 * onBind overloads go through bindHiText, which runs the base text bind first, then syncs the
 * bubble's selected state and writes the payload's content.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

public class InComingHiTextHolder extends MessageHolders.IncomingTextMessageViewHolder {
    @Override
    public void onBind(int position, IMessage message) {
        bindHiText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object data) {
        bindHiText(position, (UiMessageEntity) data);
    }

    public InComingHiTextHolder(View itemView) {
        super(itemView);
    }

    public void bindHiText(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }

        // Without a payload, the text view keeps whatever the base bind put in it.
        if (text != null && entity.getMsgHiText() != null) {
            text.setText(entity.getMsgHiText().content);
        }
    }
}
