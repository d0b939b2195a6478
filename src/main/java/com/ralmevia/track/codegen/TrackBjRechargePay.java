package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event bj_recharge_pay, which adds payment to the fields of the recharge click.
 */
@f(a = LogType.Action, b = false, c = "bj_recharge_pay", d = true)
public class TrackBjRechargePay implements ProguardKeep {
    public String product_id = "";
    public String payment = "";
    public String from = "";
}
