/*
 * Event object with no instance data, so its type alone tells receivers what happened.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicDeleteEvent {
    public static ChangeQuickRedirect redirectPatch;

    public TopicDeleteEvent() {

    }
}
