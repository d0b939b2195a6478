/*
 * Declares bj_recharge_click as a Click event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_recharge_click", dedup = true)
public class TrackBjRechargeClick implements ProguardKeep {
    /**
     * Shares product_id and from with TrackBjRechargePay, which adds payment.
     */
    public String product_id = "";
    public String from = "";
}
