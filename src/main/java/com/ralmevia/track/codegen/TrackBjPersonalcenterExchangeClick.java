package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_personalcenter_exchange_click" with no fields, only the name sent.
 */
@f(a = LogType.Click, b = false, c = "bj_personalcenter_exchange_click", d = false)
public class TrackBjPersonalcenterExchangeClick implements ProguardKeep {
}
