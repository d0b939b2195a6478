package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event whose feed_id and uid start as empty strings.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_feedlist_photo", dedup = false)
public class TrackBjFeedlistPhoto implements ProguardKeep {
    public String feed_id = "";
    public String uid = "";
}
