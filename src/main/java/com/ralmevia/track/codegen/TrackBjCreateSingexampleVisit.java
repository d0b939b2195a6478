/*
 * Visit-type event whose annotation id is bj_create__singexample_visit. Dedup is true and realTime
 * false, and its four string fields start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_create__singexample_visit", dedup = true)
public class TrackBjCreateSingexampleVisit implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String type = "";
}
