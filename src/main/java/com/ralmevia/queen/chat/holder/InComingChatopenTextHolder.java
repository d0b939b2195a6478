/*
 * Shows an incoming chat-open message in the standard incoming text bubble, using the inherited
 * text view rather than adding its own. bindChatOpen runs the base binding, syncs the bubble's
 * selected state and then sets the chat-open content. applyStyle styles only that text view,
 * including link detection and link color.
 */
package com.ralmevia.queen.chat.holder;

import android.util.TypedValue;
import android.view.View;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.chatui.messages.MessagesListStyle;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InComingChatopenTextHolder extends MessageHolders.IncomingTextMessageViewHolder {

    /**
     * Passed to each PatchProxy.proxy call here; when a call reports isSupported, the body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public InComingChatopenTextHolder(View itemView) {
        super(itemView);
    }


    public void bindChatOpen(int position, UiMessageEntity callTextEntity) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(position), callTextEntity}, this, patchRedirect,
                        false, 1007, new Class[]{Integer.class, UiMessageEntity.class}, Void.class)
                .isSupported) {
            return;
        }
        super.onBind(position, callTextEntity);
        // The bubble's selected state follows the holder's selection after the base binding.
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }
        // The chat-open content is set after the base binding, so it is the text left in the view.
        // With no payload, the view keeps the earlier text.
        if (text != null && callTextEntity.getMsgChatOpen() != null) {
            text.setText(callTextEntity.getMsgChatOpen().content);
        }

    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        if (PatchProxy
                .proxy(new Object[]{style}, this, patchRedirect, false, 1008, new Class[]{
                        MessagesListStyle.class}, Void.class).isSupported) {
            return;
        }
        // super.applyStyle is not called here, so only the text view receives the styling below.
        if (text != null) {
            text.setTextColor(style.getIncomingTextColor());
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getIncomingTextSize());
            text.setTypeface(text.getTypeface(), style.getIncomingTextStyle());

            // The autolink mask is set before link color and link behavior are configured on the
            // same view.
            int autoLink = style.getTextAutoLinkMask();
            text.setAutoLinkMask(autoLink);
            text.setLinkTextColor(style.getIncomingTextLinkColor());
            configureLinksBehavior(this.text);


        }

    }


    @Override
    public void onBind(int position, IMessage message) {
        // The cast assumes only UiMessageEntity messages are routed here.
        bindChatOpen(position, (UiMessageEntity) message);
    }
}
