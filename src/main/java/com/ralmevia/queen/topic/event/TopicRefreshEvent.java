/*
 * Event object holding no instance data, so it signals only through its type.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicRefreshEvent {
    public static ChangeQuickRedirect redirectPatch;

    public TopicRefreshEvent() {

    }
}
