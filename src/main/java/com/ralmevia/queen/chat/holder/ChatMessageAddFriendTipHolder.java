/*
 * Shows an add-friend tip row. With no link list the content is shown as plain text; otherwise the
 * first link's template in the content is replaced by its word, which is underlined and coloured.
 * Only the first entry of link_infos is used and no click handling is attached. Any exception
 * while building the styled text falls back to the raw content.
 */
package com.ralmevia.queen.chat.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatMessageAddFriendTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder
{
    public static ChangeQuickRedirect patchRedirect;
    private TextView messageTextView;
    private View rootView;

    public ChatMessageAddFriendTipHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        messageTextView = (TextView) itemView.findViewById(R.id.messageText);
    }

    /**
     * Both onBind overloads cast to UiMessageEntity and share bindEntity.
     */
    @Override
    public void onBind(int position, IMessage message) {
        UiMessageEntity realmessage = (UiMessageEntity) message;
        bindEntity(position, realmessage);
    }

    @Override
    public void onBind(int position, Object message) {
        UiMessageEntity realMessage = (UiMessageEntity) message;
        bindEntity(position, realMessage);
    }

    /**
     * 绑定数据
     */
    public void bindEntity(int position, UiMessageEntity uiMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessage}, this, patchRedirect, false,
                952, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        // The base holder binds first, even when uiMessage is null.
        super.onBind(position, uiMessage);
        if (null == uiMessage) {
            return;
        }

        MsgAddFriendTip msgTip = uiMessage.getMsgAddFriendTip();
        if (null == msgTip) {
            return;
        }


        // A tip with content and no link list is shown as plain text.
        if (msgTip.content != null && msgTip.link_infos == null) {
            messageTextView.setText(msgTip.content);
            return;
        }

        // With no links and no content, nothing is bound.
        if (msgTip.link_infos == null) {
            return;
        }

        try {
            String contentString = msgTip.content;
            // Links with null content also leave the text view untouched.
            if (contentString == null) {
                return;
            }

            ChatSuperLinkEntity info = null;
            // An empty link_infos makes get(0) throw, which the catch turns into plain content; a
            // null first entry sets nothing.
            if (null != msgTip.link_infos.get(0)) {
                info = msgTip.link_infos.get(0);
                // Example: content "Add {a} now" with template "{a}" and word "friend" gives
                // startIndex 4 and endIndex 10, and after the replace the span covers "friend" in
                // "Add friend now".
                int startIndex = contentString.indexOf(info.template);
                int endIndex = startIndex + info.word.length();
                // String.replace swaps every occurrence of the template, but only the first one
                // found by indexOf is styled.
                contentString = contentString.replace(info.template, info.word);
                SpannableString styledText = new SpannableString(contentString);
                // A missing template gives startIndex -1, and setSpan then throws, so the catch
                // shows the plain content.
                styledText.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                // Color.parseColor throws on a null or bad colour string; the catch then shows the
                // plain content.
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(info.font_color)), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                messageTextView.setText(styledText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the original content, with the template still in place.
            messageTextView.setText(msgTip.content);
        }
    }
}
