/*
 * Declares the click event bj_otherhomepage_reply_click with four topic_-prefixed strings for
 * gender, id, type and uid, each defaulting to empty rather than null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_otherhomepage_reply_click", dedup = false)
public class TrackBjOtherhomepageReplyClick implements ProguardKeep {
    public String topic_gender = "";
    public String topic_id = "";
    public String topic_type = "";
    public String topic_uid = "";
}
