/*
 * Binds incoming call-text messages on top of the library's incoming text holder. Both onBind
 * overloads cast their argument to UiMessageEntity and hand it to bindText. bindText runs the base
 * bind, copies the holder's selection onto the bubble, then writes the call text into a separate
 * TextView. applyStyle gives that TextView the same incoming colour, size and style as the base
 * text.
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

public class InComingCallTextHolder extends MessageHolders.IncomingTextMessageViewHolder {

    /**
     * Null when the layout has no R.id.call_text view; every use checks for that.
     */
    private TextView callText;

    @Override
    public void onBind(int position, IMessage message) {
        bindText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object entity) {
        bindText(position, (UiMessageEntity) entity);
    }

    public InComingCallTextHolder(View itemView) {
        super(itemView);
        callText = (TextView) itemView.findViewById(R.id.call_text);
    }

    public void bindText(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }
        if (callText != null && entity.getMsgCallText() != null) {
            callText.setText(entity.getMsgCallText().content);
        }
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        super.applyStyle(style);

        if (callText != null) {
            callText.setTextColor(style.getIncomingTextColor());
            callText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getIncomingTextSize());
            callText.setTypeface(callText.getTypeface(), style.getIncomingTextStyle());
        }
    }

}
