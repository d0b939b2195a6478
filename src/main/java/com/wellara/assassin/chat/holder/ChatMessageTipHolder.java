/*
 * Shows a tip line: most tip types display their text as given, while tip_type 1 ignores that text
 * and shows a fixed string with its first four characters underlined and colored #00A0FF.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

public class ChatMessageTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
    private TextView messageView;

    public ChatMessageTipHolder(final View itemView) {
        super(itemView);
        messageView = (TextView) itemView.findViewById(R.id.message_cus_tip);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        super.onBind(pos, msg);
        // A missing or empty tip returns after the base binding and leaves the view's earlier
        // text.
        if (null == msg || null == msg.getUiTip() || TextUtils.isEmpty(msg.getUiTip().uiTip)) {
            return;
        }
        UiMessageEntity.UiTip uiTip = msg.getUiTip();
        if(uiTip.tip_type != 1){
            messageView.setText(uiTip.uiTip);
        }else{
            // Both spans cover characters 0 to 4 of this fixed string, so their offsets must
            // change if the string does.
            final SpannableStringBuilder style = new SpannableStringBuilder("点击修改 默认打招呼内容");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#00A0FF"));
            //set the style of textView under span;
            style.setSpan(new UnderlineSpan(), 0, 4, 0); //UnderlineSpan()是下划线
            style.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(style);
        }
    }

    @Override
    public void onBind(int pos, IMessage msg) {
        // Both onBind overloads cast to UiMessageEntity, so any other message type throws
        // ClassCastException.
        bindContent(pos, (UiMessageEntity) msg);
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
