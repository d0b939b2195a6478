/*
 * Base holder for topic rows. It looks up the shared topic content view and routes onBind to
 * bindEntity, which does nothing here and is overridden by the topic subclasses.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.view.ChatTopicContentView;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicHolder extends BaseVoiceHolder {

    public static ChangeQuickRedirect patchRedirect6;
    /**
     * This field is public so subclasses can bind it. It is null when the layout lacks
     * R.id.topic_content_all.
     */
    public ChatTopicContentView topicContentView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public TopicHolder(View itemView) {
        super(itemView);
        this.topicContentView = (ChatTopicContentView) itemView.findViewById(R.id.topic_content_all);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity message) {
    }
}
