/*
 * Declares the visit event bj_matchphone_report_visit with one from field that starts as an empty
 * string, and with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_matchphone_report_visit", dedup = false)
public class TrackBjMatchphoneReportVisit implements ProguardKeep {
    public String from = "";
}
