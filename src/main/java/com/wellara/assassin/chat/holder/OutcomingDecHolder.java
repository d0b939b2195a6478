/*
 * Binds an outgoing reply to a declaration. After the parent binding, the entity's MsgDeclaration
 * goes to the content view, drawn in outgoing mode, and to the reply view if the layout has one. A
 * null entity or declaration stops right after the parent binding.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.wellara.assassin.chat.view.ChatDecReplyOutcomeView;

/**
 * 发出的声明回复消息
 */
public class OutcomingDecHolder extends BaseDecHolder {
      private ChatDecReplyOutcomeView replyOutcomeView;

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      public OutcomingDecHolder(View itemView) {
            super(itemView);
            replyOutcomeView = itemView.findViewById(R.id.reply_outcome);
      }

      @Override
      public void bindContent(int position, UiMessageEntity data) {
            super.bindContent(position, data);
            if (data == null) {
                  return;
            }

            MsgDeclaration msgDeclaration = data.getMsgDeclaration();
            if (msgDeclaration == null) {
                  return;
            }
            // contentView is used here without a null check, unlike the reply view below.
            contentView.bind(data, msgDeclaration,true);
            if (replyOutcomeView != null) {
                  replyOutcomeView.setDeclaration(msgDeclaration);
            }
      }

}
