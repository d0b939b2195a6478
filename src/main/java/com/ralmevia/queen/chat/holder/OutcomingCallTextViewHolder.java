/*
 * Shows an outgoing call-record message as a text bubble. The base text holder binds the message,
 * and then the bubble's selected state and the call text are set. applyStyle copies the list's
 * outgoing text color, size and style onto the call text so it matches ordinary outgoing text.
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

public class OutcomingCallTextViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;
    private TextView callText;

    @Override
    public void onBind(int position, IMessage message) {
        bindCallText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        // Both overloads cast to UiMessageEntity, so any other message type throws
        // ClassCastException.
        bindCallText(position, (UiMessageEntity) message);
    }

    public OutcomingCallTextViewHolder(View itemView) {
        super(itemView);
        callText = (TextView) itemView.findViewById(R.id.call_text);
    }

    public void bindCallText(int position, final UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 1003, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        super.onBind(position, uiMessageEntity);

        if (bubble != null) {
            // Copies the holder's isSelected onto the bubble on each bind. This is skipped when
            // the layout has no bubble.
            bubble.setSelected(isSelected());
        }

        // uiMessageEntity is dereferenced without a null check, so it must not be null. With no
        // call payload, callText keeps its current content.
        if (callText != null && uiMessageEntity.getMsgCallText() != null) {
            callText.setText(uiMessageEntity.getMsgCallText().content);
        }
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        if (PatchProxy.proxy(new Object[]{style}, this, patchRedirect, false, 1004, new Class[]{MessagesListStyle.class}, Void.class).isSupported) {
            return;
        }
        super.applyStyle(style);
        if (callText != null) {
            callText.setTextColor(style.getOutcomingTextColor());
            // COMPLEX_UNIT_PX treats the style's size as raw pixels, so no further density scaling
            // is applied.
            callText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getOutcomingTextSize());
            // Passing the current typeface keeps its family and changes only the bold or italic
            // style.
            callText.setTypeface(callText.getTypeface(), style.getOutcomingTextStyle());
        }
    }
}
