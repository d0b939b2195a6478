/*
 * Declares bj_promote_intimacy_click as a Click event, with realTime and dedup off, carrying a
 * single string field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_promote_intimacy_click", dedup = false)
public class TrackBjPromoteIntimacyClick implements ProguardKeep {
    /**
     * Starts as an empty string, not null, until a caller assigns it.
     */
    public String peer_id = "";
}
