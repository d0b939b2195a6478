/*
 * Event object pairing an int code with a millisecond timestamp; the constructor takes the code
 * first, then the time.
 */
package com.ralmevia.queen.topic.event;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicCountEvent {
    public static ChangeQuickRedirect redirectPatch;
    public long timeMillis;
    public int code;

    public TopicCountEvent(int code, long timeMillis) {
        this.code = code;
        this.timeMillis = timeMillis;
    }
}
