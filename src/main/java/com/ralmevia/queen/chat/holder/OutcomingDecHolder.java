/*
 * Binds an outgoing declaration message. The base holder binds first. Then the declaration payload
 * fills the inherited content view and, when the layout has one, the reply-outcome view. A null
 * entity or payload stops after the base bind.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.view.ChatDecReplyOutcomeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutcomingDecHolder extends BaseDecHolder {

    public static ChangeQuickRedirect patchRedirect15;
    private ChatDecReplyOutcomeView replyOutcomeView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutcomingDecHolder(View itemView) {
        super(itemView);
        this.replyOutcomeView = (ChatDecReplyOutcomeView) itemView.findViewById(R.id.reply_outcome);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect15, false, 999, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // The base bind runs even for a null entity, before the checks below.
        super.bindEntity(position, uiMessageEntity);
        if (uiMessageEntity == null) {
            return;
        }
        MsgDeclaration msgDeclaration = uiMessageEntity.getMsgDeclaration();
        if (msgDeclaration == null) {
            return;
        }

        // decContentView comes from BaseDecHolder and is used without a null check, so the layout
        // must supply it.
        this.decContentView.bind(uiMessageEntity, msgDeclaration, true);

        if (this.replyOutcomeView != null) {
            this.replyOutcomeView.bindDeclaration(msgDeclaration);
        }
    }
}
