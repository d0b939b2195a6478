/*
 * Declares the action event bj_phone_recharge_pay with from, product_id and payment strings, all
 * empty by default, and with dedup set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_phone_recharge_pay", dedup = true)
public class TrackBjPhoneRechargePay implements ProguardKeep {
    public String from = "";
    public String product_id = "";
    public String payment = "";
}
