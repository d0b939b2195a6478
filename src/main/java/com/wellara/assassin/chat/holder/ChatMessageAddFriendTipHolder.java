/*
 * Shows an add-friend tip, turning the first link entry's placeholder in the text into an
 * underlined, colored word. Text without link entries is shown as is; with entries, only
 * link_infos.get(0) is applied, and any parse or range failure falls back to the raw content.
 * onBind for both IMessage and Object funnels into bindContent.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;

public class ChatMessageAddFriendTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
    private TextView messageView;
    private View rootView;

    public ChatMessageAddFriendTipHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        messageView = (TextView) itemView.findViewById(R.id.messageText);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        // Runs the base outgoing binding before the tip text is set; a null message or tip then
        // returns without touching the text.
        super.onBind(pos, msg);
        if (null == msg) return;
        MsgAddFriendTip addFriendTip = msg.getMsgAddFriendTip();
        if (null == addFriendTip) return;


        if (null != addFriendTip.content && null == addFriendTip.link_infos) {
            messageView.setText(addFriendTip.content);
            return;
        }

        // Content and link_infos both null also end here.
        if (null == addFriendTip.link_infos) {
            return;
        }

        try {
            String content = addFriendTip.content;

            if (null == content) return;
            ChatSuperLinkEntity item = null;
            if (null != addFriendTip.link_infos.get(0)) {
                item = addFriendTip.link_infos.get(0);
                // start is found in the original text and end uses the word's length, so the span
                // covers the inserted word: for "Add {0} now" with template "{0}" and word "Tom",
                // start is 4, end is 7 and the text becomes "Add Tom now". replace swaps every
                // occurrence, but only the first is styled.
                int start = content.indexOf(item.template);
                int end = start + item.word.length();
                content = content.replace(item.template, item.word);
                SpannableString spannableString = new SpannableString(content);
                UnderlineSpan span = new UnderlineSpan();
                spannableString.setSpan(span, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A bad font_color, an empty list or a missing template throws; the catch then
                // shows the plain content.
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(item.font_color));
                spannableString.setSpan(fcs, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                messageView.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageView.setText(addFriendTip.content);
        }
    }

    @Override
    public void onBind(int pos, IMessage msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
