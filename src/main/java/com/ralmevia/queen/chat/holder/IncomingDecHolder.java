/*
 * Binds an incoming declaration message on top of BaseDecHolder. After the base bind, the
 * inherited decContentView and the reply view are both bound with the entity's declaration
 * payload. Each step only runs when both the entity and the payload exist.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.view.ChatDecReplyIncomeView;

public class IncomingDecHolder extends BaseDecHolder {
    private ChatDecReplyIncomeView replyIncomeView;

    @Override
    public void onBind(int position, Object data) {
        bindEntity(position, (UiMessageEntity) data);
    }

    public IncomingDecHolder(View itemView) {
        super(itemView);
        replyIncomeView = (ChatDecReplyIncomeView) itemView.findViewById(R.id.reply_income);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity msgEntity) {
        super.bindEntity(position, msgEntity);
        if (msgEntity == null) {
            return;
        }
        MsgDeclaration entity = msgEntity.getMsgDeclaration();
        // Returning here leaves decContentView and the reply view as the base bind left them.
        if (entity == null) {
            return;
        }

        // decContentView is called without a null check, unlike the reply view below.
        decContentView.bind(msgEntity, entity, false);

        if (replyIncomeView != null) {
            replyIncomeView.bind(entity);
        }
    }

}
