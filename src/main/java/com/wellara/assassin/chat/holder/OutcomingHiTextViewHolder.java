/*
 * Binds an outgoing Hi text message with the standard outgoing text holder. After the base binding
 * and bubble selection, the text view shows the MsgHiText content; when the payload is missing, it
 * is left as the base binding set it.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

/**
 * Hi的TextView
 */
public class OutcomingHiTextViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {

      public OutcomingHiTextViewHolder(View itemView) {
            super(itemView);
      }

      @Override
      public void onBind(int position, IMessage message) {
            bindHiText(position, (UiMessageEntity) message);
      }

      @Override
      public void onBind(int i, Object o) {
            bindHiText(i, (UiMessageEntity) o);
      }

      public void bindHiText(int position, UiMessageEntity data) {
            super.onBind(position, data);

            if (bubble != null) {
                  // Keeps the bubble's selected state in step with the holder's selection on each
                  // bind.
                  bubble.setSelected(isSelected());
            }

            if (text == null || data.getMsgHiText() == null) {
                  return;
            }

            text.setText(data.getMsgHiText().content);
      }
}
