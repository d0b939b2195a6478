/*
 * Event object wrapping one TopicReplyEntity; the constructor keeps the given reference itself, so
 * later changes to that entity show through.
 */
package com.ralmevia.queen.topic.event;

import com.ralmevia.queen.topic.entity.TopicReplyEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicReplyEvent {
    public static ChangeQuickRedirect redirectPatch;
    public TopicReplyEntity topicReply;

    public TopicReplyEvent(TopicReplyEntity topicReply) {
        this.topicReply = topicReply;
    }
}
