/*
 * Event object pairing a TopicRecEntity with an int position, built either empty or with both
 * values at once.
 */
package com.ralmevia.queen.topic.event;

import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicRecPositionEvent {
    public static ChangeQuickRedirect redirectPatch;
    public TopicRecEntity topicRec;
    public int position;

    /**
     * The no-arg constructor leaves topicRec null and position 0 until the fields are assigned
     * directly.
     */
    public TopicRecPositionEvent() {

    }

    public TopicRecPositionEvent(TopicRecEntity topicRec, int position) {
        this.topicRec = topicRec;
        this.position = position;
    }
}
