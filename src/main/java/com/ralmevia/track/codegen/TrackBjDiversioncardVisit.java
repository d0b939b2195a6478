/*
 * Visit-type event bj_diversioncard_visit, with realTime and dedup false. It carries one url
 * string that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_diversioncard_visit", dedup = false)
public class TrackBjDiversioncardVisit implements ProguardKeep {
    public String url = "";
}
