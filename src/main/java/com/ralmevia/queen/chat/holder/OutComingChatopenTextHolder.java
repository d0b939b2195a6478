/*
 * Shows an outgoing text message whose text comes from the entity's chat-open payload. Both onBind
 * overloads go through bindChatopenText, which runs the base outgoing text bind, syncs the
 * bubble's selected state and writes the payload's content.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

public class OutComingChatopenTextHolder extends MessageHolders.OutcomingTextMessageViewHolder {
    @Override
    public void onBind(int position, IMessage message) {
        bindChatopenText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object data) {
        bindChatopenText(position, (UiMessageEntity) data);
    }

    public OutComingChatopenTextHolder(View itemView) {
        super(itemView);
    }

    public void bindChatopenText(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }

        // With no chat-open payload, the text keeps what the base bind set.
        if (text != null && entity.getMsgChatOpen() != null) {
            text.setText(entity.getMsgChatOpen().content);
        }
    }
}
