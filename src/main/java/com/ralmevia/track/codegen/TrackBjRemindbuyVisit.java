/*
 * Declares bj_remindbuy_visit as a Visit event, with realTime and dedup off, carrying a from field
 * that defaults to empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_remindbuy_visit", dedup = false)
public class TrackBjRemindbuyVisit implements ProguardKeep {
    public String from = "";
}
