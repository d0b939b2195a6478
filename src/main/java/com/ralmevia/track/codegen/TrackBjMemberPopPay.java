/*
 * Declares the click event bj_member_pop_pay with seven string fields, all starting empty; it
 * shares promotion, product, select, status and from with the pop switch and pop visit events.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_member_pop_pay", dedup = false)
public class TrackBjMemberPopPay implements ProguardKeep {
    public String promotion = "";
    public String payoption = "";
    public String product = "";
    public String select = "";
    public String payment = "";
    public String status = "";
    public String from = "";
}
