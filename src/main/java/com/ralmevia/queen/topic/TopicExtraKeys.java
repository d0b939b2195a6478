/*
 * Intent extra names shared by the topic screens. They carry a recommendation entity, a success
 * count, the source page, an activity-page flag and a recording playback position.
 */
package com.ralmevia.queen.topic;

import com.meituan.robust.ChangeQuickRedirect;

public class TopicExtraKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String recEntityKey = "TOPIC_REC_ENTITY";
    public static final String successCountKey = "TOPIC_SUCCESS_COUNT";

    public static final String fromKey = "TOPIC_FROM";

    public static final String isActivityPageKey = "TOPIC_IS_ACTIVITY_PAGE";

    /**
     * 播放录音的位置
     */
    public static final String songPositionKey = "TOPIC_SONG_POSITION";
}
