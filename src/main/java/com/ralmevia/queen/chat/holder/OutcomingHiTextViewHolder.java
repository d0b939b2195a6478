/*
 * Binds an outgoing hi-text message through the standard outgoing text holder. It then syncs the
 * bubble's selected state and puts the hi-text payload's content into the text view.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutcomingHiTextViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onBind(int position, IMessage message) {
        bindHiText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        bindHiText(position, (UiMessageEntity) message);
    }

    public OutcomingHiTextViewHolder(View itemView) {
        super(itemView);
    }

    public void bindHiText(int position, final UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 998, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        // The base bind runs first, so the setText below, when it happens, is the last write to
        // text.
        super.onBind(position, uiMessageEntity);

        if (bubble != null) {
            bubble.setSelected(isSelected());
        }

        // uiMessageEntity is dereferenced without a null check, so it must not be null. Without a
        // hi-text payload, text keeps its current content.
        if (text != null && uiMessageEntity.getMsgHiText() != null) {
            text.setText(uiMessageEntity.getMsgHiText().content);
        }
    }
}
