/*
 * Draws an incoming declaration message on top of BaseDecHolder. After the parent bind, the
 * entity's MsgDeclaration fills the inherited content view and, when the layout has one, the reply
 * view.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.wellara.assassin.chat.view.ChatDecReplyIncomeView;

public class IncomingDecHolder extends BaseDecHolder {

    private ChatDecReplyIncomeView replyIncome;

    @Override
    public void onBind(int position, Object entity) {
        bindContent(position, (UiMessageEntity) entity);
    }

    public IncomingDecHolder(View itemView) {
        super(itemView);
        replyIncome = (ChatDecReplyIncomeView) itemView.findViewById(R.id.reply_income);
    }

    @Override
    public void bindContent(int position, UiMessageEntity entity) {
        super.bindContent(position, entity);
        if (entity == null) {
            return;
        }
        // A null entity or declaration returns before either view is bound, leaving them as the
        // parent bind set them.
        final MsgDeclaration msgDeclaration = entity.getMsgDeclaration();
        if(msgDeclaration == null){
            return;
        }
        contentView.bind(entity, msgDeclaration, false);
        if(replyIncome != null){
            replyIncome.bindReply(msgDeclaration);
        }
    }
}
