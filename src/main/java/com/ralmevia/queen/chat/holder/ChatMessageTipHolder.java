/*
 * Binds a tip row into one TextView: most tips show their uiTip text, while tip_type 1 shows a
 * fixed greeting prompt whose first words are blue and underlined. Both onBind overloads funnel
 * into bindEntity, which runs the base binding before any check.
 */
package com.ralmevia.queen.chat.holder;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatMessageTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    private TextView tipTextView;

    @Override
    public void onBind(int position, IMessage message) {
        bindEntity(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        bindEntity(position, (UiMessageEntity) message);
    }

    public ChatMessageTipHolder(View itemView) {
        super(itemView);
        tipTextView = (TextView) itemView.findViewById(R.id.message_cus_tip);
    }

    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false,
                980, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        super.onBind(position, uiMessageEntity);
        // A null entity, a missing tip or an empty tip text leaves the text view as it was, even
        // for tip_type 1.
        if (uiMessageEntity == null || uiMessageEntity.getUiTip() == null) {
            return;
        }

        if (TextUtils.isEmpty(uiMessageEntity.getUiTip().uiTip)) {
            return;
        }

        UiMessageEntity.UiTip tip = uiMessageEntity.getUiTip();
        // Any type other than 1 shows the tip text itself.
        if (tip.tip_type != 1) {
            tipTextView.setText(tip.uiTip);
        } else { // 欢迎语
            // With 4 characters in tapToEdit and 8 in defaultGreeting, the spans run from 0 to 4
            // of the 12-character text.
            String tapToEdit = "点击修改";
            String defaultGreeting = " 默认打招呼内容";
            SpannableStringBuilder ssb = new SpannableStringBuilder(tapToEdit + defaultGreeting);// "点击修改 默认打招呼内容"
            // The colour is a fixed literal, so parseColor succeeds here.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00A0FF"));
            // Both spans cover only tapToEdit, so just "点击修改" is styled.
            ssb.setSpan(new UnderlineSpan(), 0, tapToEdit.length(), 0);
            ssb.setSpan(foregroundColorSpan, 0, tapToEdit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipTextView.setText(ssb);
        }
    }
}
