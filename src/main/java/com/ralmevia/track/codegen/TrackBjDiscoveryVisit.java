/*
 * Visit-type event bj_discovery_visit, with realTime and dedup false. Its single tab_key string is
 * empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_discovery_visit", dedup = false)
public class TrackBjDiscoveryVisit implements ProguardKeep {
    public String tab_key = "";
}
