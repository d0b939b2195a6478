package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_recharge_visit, keyed only by its from field.
 */
@f(a = LogType.Visit, b = false, c = "bj_recharge_visit", d = false)
public class TrackBjRechargeVisit implements ProguardKeep {
    public String from = "";
}
