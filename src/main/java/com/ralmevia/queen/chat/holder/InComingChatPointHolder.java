/*
 * Shows an incoming chat-point message. The base incoming binding runs first, then the chat-point
 * content is written into the messageText view.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InComingChatPointHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Passed to PatchProxy.proxy; when the call reports isSupported, the bind body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView pointText;


    public InComingChatPointHolder(View itemView) {
        super(itemView);
        pointText = (TextView) itemView.findViewById(R.id.messageText);

    }



    public void bindChatPoint(int position,
            UiMessageEntity uiMessageEntity) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect,
                        false, 1006, new Class[]{Integer.class, UiMessageEntity.class}, Void.class)
                .isSupported) {
            return;
        }
        super.onBind(position, uiMessageEntity);
        // If the message has no chat-point payload, the view keeps the text from an earlier bind.
        if(pointText != null && uiMessageEntity.getMsgChatPoint()!= null){
            pointText.setText(uiMessageEntity.getMsgChatPoint().content);
        }

    }





    @Override
    public void onBind(int position, IMessage message) {
        // The cast assumes only UiMessageEntity messages reach this holder.
        bindChatPoint(position, (UiMessageEntity) message);
    }
}
