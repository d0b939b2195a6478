package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event whose from field defaults to empty.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_firstcharge_visit", dedup = false)
public class TrackBjFirstchargeVisit implements ProguardKeep {
    public String from = "";
}
