/*
 * Declares the click event bj_member_pop_switch, whose six string fields are the five of
 * bj_member_pop_visit plus switchoption, each beginning as an empty string.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_member_pop_switch", dedup = false)
public class TrackBjMemberPopSwitch implements ProguardKeep {
    public String promotion = "";
    public String switchoption = "";
    public String status = "";
    public String product = "";
    public String select = "";
    public String from = "";
}
