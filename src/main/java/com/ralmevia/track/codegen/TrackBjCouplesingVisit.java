/*
 * Visit-type event bj_couplesing_visit, with realTime and dedup false. It shares the active_id,
 * from, obj_id and obj_uid fields of the other couplesing events, each empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_couplesing_visit", dedup = false)
public class TrackBjCouplesingVisit implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String obj_uid = "";
}
