/*
 * Declares bj_task_center as a Visit event, with realTime and dedup off, carrying one from field
 * that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_task_center", dedup = false)
public class TrackBjTaskCenter implements ProguardKeep {
    public String from = "";
}
