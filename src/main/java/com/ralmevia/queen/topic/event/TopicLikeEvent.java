/*
 * Event object without instance fields; receivers can act only on its type.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicLikeEvent {
    public static ChangeQuickRedirect redirectPatch;

    public TopicLikeEvent() {

    }
}
