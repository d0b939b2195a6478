/*
 * Binds an outgoing voice message by running the voice binding from BaseVoiceHolder and then
 * showing the message's send status when the layout includes a status view.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.view.MessageStatusView;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;

/**
 * 发出的语音消息
 */
public class OutComingVoiceHolder extends BaseVoiceHolder {
      private MessageStatusView statusView;

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      public OutComingVoiceHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.status_view);

      }

      @Override
      public void bindContent(int position, UiMessageEntity data) {
            super.bindContent(position, data);
            // The status view is optional in the layout; without one, the status step is skipped.
            if (statusView != null) {
                  statusView.bindStatus(data);
            }
      }
}
