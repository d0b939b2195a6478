/*
 * Binds an outgoing TopicSing message. After the parent binding, the entity's MsgTopic, if any, is
 * bound to the content view in outgoing mode; a null entity or topic leaves only the parent
 * binding.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;

public class OutcomingTopicSingHolder extends BaseTopicSingHolder{

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      public OutcomingTopicSingHolder(View itemView) {
            super(itemView);
      }

      @Override
      public void bindContent(int position, UiMessageEntity data) {
            super.bindContent(position,data);
            super.bindContent(position,data);
            if (data == null) {
                  return;
            }

            MsgTopic msgTopic = data.getMsgTopic();
            if (msgTopic != null ){
                  // The final true argument is passed by each outgoing holder here when binding
                  // its content view.
                  contentView.bind(data,msgTopic,true);
            }

      }
}
