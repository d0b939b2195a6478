package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_matchphone_start_click"; from stays empty unless set before sending.
 */
@f(a = LogType.Click, b = false, c = "bj_matchphone_start_click", d = false)
public class TrackBjMatchphoneStartClick implements ProguardKeep {
    public String from = "";
}
