package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event. All four fields default to empty strings rather than null.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_feed_visit", dedup = false)
public class TrackBjFeedVisit implements ProguardKeep {
    public String feed_id = "";
    public String uid = "";
    public String token = "";
    public String photo = "";
}
