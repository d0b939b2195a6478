package com.wellara.assassin.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.wellara.assassin.topic.entity.TopicContentV2Entity;
import com.wellara.assassin.topic.entity.TopicRecEntity;

/**
 * 话题内容（本版本的话题）：文字，有语音时再加一条可点击播放的声音条
 */
public class TopicContentView extends com.ralmevia.queen.topic.view.TopicContentView {

    public TopicContentView(@NonNull Context context) {
        super(context);
    }

    public TopicContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(TopicRecEntity entity) {
        // An entry without topic_info leaves the view as it was.
        if (entity == null || entity.topic_info == null) {
            return;
        }
        TopicContentV2Entity content = entity.topic_info.content_v2;
        // Without content_v2, only the plain content is bound, with no text, no voice and a
        // duration of 0.
        bind(entity.topic_info.content, content == null ? null : content.text,
                content == null ? null : content.voice_url, content == null ? 0 : content.duration);
    }
}
