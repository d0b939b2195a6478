package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_recharge_click; it shares product_id and from with bj_recharge_pay.
 */
@f(a = LogType.Click, b = false, c = "bj_recharge_click", d = true)
public class TrackBjRechargeClick implements ProguardKeep {
    public String product_id = "";
    public String from = "";
}
