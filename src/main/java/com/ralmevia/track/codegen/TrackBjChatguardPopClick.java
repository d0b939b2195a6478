package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event; had_guard is a string, not a boolean, defaulting to empty.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_chatguard_pop_click", dedup = false)
public class TrackBjChatguardPopClick implements ProguardKeep {
    public String peer_id = "";
    public String had_guard = "";
}
