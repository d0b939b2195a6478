/*
 * Visit-type event bj_create_visit, with dedup true and realTime false. Its active_id, from and
 * type fields start as empty strings, not null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_create_visit", dedup = true)
public class TrackBjCreateVisit implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String type = "";
}
