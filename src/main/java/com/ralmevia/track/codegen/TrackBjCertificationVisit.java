package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event; from defaults to an empty string, never null.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_certification_visit", dedup = false)
public class TrackBjCertificationVisit implements ProguardKeep {
    public String from = "";
}
