package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event. Its three fields default to empty strings, never null.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_home_tab_visit", dedup = false)
public class TrackBjHomeTabVisit implements ProguardKeep {
    public String tab = "";
    public String tab_key = "";
    public String from = "";
}
