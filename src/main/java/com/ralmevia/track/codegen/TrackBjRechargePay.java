/*
 * Declares bj_recharge_pay as an Action event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_recharge_pay", dedup = true)
public class TrackBjRechargePay implements ProguardKeep {
    /**
     * Holds the same product_id and from as TrackBjRechargeClick, plus payment, and all three
     * default to empty strings.
     */
    public String product_id = "";
    public String payment = "";
    public String from = "";
}
