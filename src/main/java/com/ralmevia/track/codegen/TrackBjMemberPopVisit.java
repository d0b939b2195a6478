/*
 * Declares the visit event bj_member_pop_visit with promotion, status, product, select and from,
 * the five fields that all three bj_member_pop events share.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_member_pop_visit", dedup = false)
public class TrackBjMemberPopVisit implements ProguardKeep {
    public String promotion = "";
    public String status = "";
    public String product = "";
    public String select = "";
    public String from = "";
}
