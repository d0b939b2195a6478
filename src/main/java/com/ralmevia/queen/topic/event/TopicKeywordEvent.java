/*
 * Event object carrying one keyword string, stored as given with no null or empty check.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicKeywordEvent {
    public static ChangeQuickRedirect redirectPatch;
    public String keyword;

    public TopicKeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
