/*
 * Event object with no instance fields, so its class is its whole message.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicUpdateEvent {
    public static ChangeQuickRedirect redirectPatch;

    public TopicUpdateEvent() {

    }
}
