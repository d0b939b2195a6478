/*
 * Declares the visit event bj_personal_visit with from and uid strings, both starting empty; its
 * event id is distinct from the real-time bj_personal event.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_personal_visit", dedup = false)
public class TrackBjPersonalVisit implements ProguardKeep {
    public String from = "";
    public String uid = "";
}
