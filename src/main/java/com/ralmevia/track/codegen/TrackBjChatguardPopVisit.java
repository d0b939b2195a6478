/*
 * Visit-type tracking event bj_chatguard_pop_visit. It is neither real time nor deduplicated, and
 * its two string fields start empty rather than null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_chatguard_pop_visit", dedup = false)
public class TrackBjChatguardPopVisit implements ProguardKeep {
    public String had_guard = "";
    public String peer_id = "";
}
