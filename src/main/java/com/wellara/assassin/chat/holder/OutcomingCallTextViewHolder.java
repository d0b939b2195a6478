/*
 * Binds an outgoing call-text message on top of the standard outgoing text holder. bindCallText
 * runs the base binding, mirrors the holder's selected state onto the bubble, and writes the call
 * text content into its own TextView. applyStyle gives that TextView the same outgoing color, size
 * and style as the base text.
 */
package com.wellara.assassin.chat.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.chatui.messages.MessagesListStyle;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

/**
 * 发出的通话文字消息
 */
public class OutcomingCallTextViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {
      private TextView callText;

      public OutcomingCallTextViewHolder(View itemView) {
            super(itemView);
            callText = (TextView) itemView.findViewById(R.id.call_text);
      }

      @Override
      public void onBind(int position, IMessage message) {
            bindCallText(position, (UiMessageEntity) message);
      }

      @Override
      public void onBind(int i, Object o) {
            bindCallText(i, (UiMessageEntity) o);
      }

      public void bindCallText(int position, UiMessageEntity data) {
            super.onBind(position, data);

            if (bubble != null) {
                  // Done before the payload check, so the bubble's selected state is updated even
                  // when there is no call text.
                  bubble.setSelected(isSelected());
            }

            if (callText == null || data.getMsgCallText() == null) {
                  return;
            }

            callText.setText(data.getMsgCallText().content);
      }

      @Override
      public void applyStyle(MessagesListStyle style) {
            super.applyStyle(style);
            if (callText == null) {
                  return;
            }
            callText.setTextColor(style.getOutcomingTextColor());
            // COMPLEX_UNIT_PX is used because the style's text size is applied as a raw pixel
            // value.
            callText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getOutcomingTextSize());
            callText.setTypeface(callText.getTypeface(), style.getOutcomingTextStyle());
      }
}
