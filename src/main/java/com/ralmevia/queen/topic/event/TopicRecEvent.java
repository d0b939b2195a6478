/*
 * Event object wrapping one TopicRecEntity; the constructor stores the reference it is given, not
 * a copy of the entity.
 */
package com.ralmevia.queen.topic.event;

import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicRecEvent {
    public static ChangeQuickRedirect redirectPatch;
    public TopicRecEntity topicRec;

    public TopicRecEvent(TopicRecEntity topicRec) {
        this.topicRec = topicRec;
    }
}
