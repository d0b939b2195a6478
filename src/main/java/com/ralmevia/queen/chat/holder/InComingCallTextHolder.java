/*
 * Shows an incoming call-text message in the standard incoming text bubble. The call-text content
 * goes into a separate call_text view, which is styled like the incoming message text. onBind
 * passes the message to bindCallText, which runs the base binding first.
 */
package com.ralmevia.queen.chat.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.chatui.messages.MessagesListStyle;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InComingCallTextHolder extends MessageHolders.IncomingTextMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;

    private TextView callText;

    public InComingCallTextHolder(View itemView) {
        super(itemView);
        callText = (TextView) itemView.findViewById(R.id.call_text);
    }


    public void bindCallText(int position, UiMessageEntity callTextEntity) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(position), callTextEntity}, this, patchRedirect,
                        false, 960, new Class[]{Integer.class, UiMessageEntity.class}, Void.class)
                .isSupported) {
            return;
        }
        super.onBind(position, callTextEntity);
        // After the base binding, the bubble's selected state is set to match the holder's
        // selection.
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }
        // If the message has no call-text payload, the view keeps the text from an earlier bind.
        if (callText != null && callTextEntity.getMsgCallText() != null) {
            callText.setText(callTextEntity.getMsgCallText().content);
        }
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        if (PatchProxy
                .proxy(new Object[]{style}, this, patchRedirect, false, 961, new Class[]{
                        MessagesListStyle.class}, Void.class).isSupported) {
            return;
        }
        // Base styling comes first. Then the incoming color, pixel text size and text style are
        // copied onto callText, so it matches the regular incoming text.
        super.applyStyle(style);
        if (callText != null) {
            callText.setTextColor(style.getIncomingTextColor());
            callText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getIncomingTextSize());
            callText.setTypeface(callText.getTypeface(), style.getIncomingTextStyle());
        }

    }


    @Override
    public void onBind(int position, IMessage message) {
        // The cast assumes only UiMessageEntity messages reach this holder.
        bindCallText(position, (UiMessageEntity) message);
    }
}
