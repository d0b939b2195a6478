package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_privatephone_recharge_click; the class has no fields, only the event name.
 */
@f(a = LogType.Click, b = false, c = "bj_privatephone_recharge_click", d = false)
public class TrackBjPrivatephoneRechargeClick implements ProguardKeep {
}
