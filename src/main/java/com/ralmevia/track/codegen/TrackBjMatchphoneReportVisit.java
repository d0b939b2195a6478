package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_matchphone_report_visit"; from stays empty unless set before sending.
 */
@f(a = LogType.Visit, b = false, c = "bj_matchphone_report_visit", d = false)
public class TrackBjMatchphoneReportVisit implements ProguardKeep {
    public String from = "";
}
