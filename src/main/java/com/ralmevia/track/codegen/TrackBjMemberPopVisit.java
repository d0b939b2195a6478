package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_member_pop_visit"; its fields are a subset of the pay event's fields.
 */
@f(a = LogType.Visit, b = false, c = "bj_member_pop_visit", d = false)
public class TrackBjMemberPopVisit implements ProguardKeep {
    public String promotion = "";
    public String status = "";
    public String product = "";
    public String select = "";
    public String from = "";
}
