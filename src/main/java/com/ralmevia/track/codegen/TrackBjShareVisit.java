/*
 * Declares bj_share_visit as a Visit event, with realTime and dedup off, carrying one type field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_share_visit", dedup = false)
public class TrackBjShareVisit implements ProguardKeep {
    public String type = "";
}
