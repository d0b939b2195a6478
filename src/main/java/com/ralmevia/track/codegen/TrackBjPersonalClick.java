package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_personal_click"; b is true here, unlike most events.
 */
@f(a = LogType.Click, b = true, c = "bj_personal_click", d = false)
public class TrackBjPersonalClick implements ProguardKeep {
    public String from = "";
}
