package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_phone_recharge_pay"; d is true, and all three fields start empty.
 */
@f(a = LogType.Action, b = false, c = "bj_phone_recharge_pay", d = true)
public class TrackBjPhoneRechargePay implements ProguardKeep {
    public String from = "";
    public String product_id = "";
    public String payment = "";
}
