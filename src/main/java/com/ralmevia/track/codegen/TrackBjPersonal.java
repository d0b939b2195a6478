/*
 * Declares the visit event bj_personal with one enter string and, unlike most events here, with
 * realTime set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = true, eventId = "bj_personal", dedup = false)
public class TrackBjPersonal implements ProguardKeep {
    public String enter = "";
}
