/*
 * Base holder for topic messages. It finds the shared ChatTopicContentView once and routes onBind
 * to bindContent, which is left empty here so subclasses do all the topic binding.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.wellara.assassin.chat.view.ChatTopicContentView;

public class TopicHolder extends BaseVoiceHolder {
      public ChatTopicContentView contentView;

      @Override
      public void onBind(int position, Object data) {
            bindContent(position, (UiMessageEntity) data);
      }

      @Override
      public void bindContent(int position, UiMessageEntity data) {
      }

      public TopicHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.topic_content_all);
      }
}
