/*
 * Declares bj_soul_wait as a Visit event, with realTime on and dedup off, carrying one from field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = true, eventId = "bj_soul_wait", dedup = false)
public class TrackBjSoulWait implements ProguardKeep {
    public String from = "";
}
