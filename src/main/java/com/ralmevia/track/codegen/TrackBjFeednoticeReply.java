package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event. Its three fields default to empty strings, never null.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_feednotice_reply", dedup = false)
public class TrackBjFeednoticeReply implements ProguardKeep {
    public String comment_id = "";
    public String uid = "";
    public String feed_id = "";
}
