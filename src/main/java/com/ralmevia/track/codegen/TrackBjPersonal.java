package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_personal"; b is true here, unlike most events.
 */
@f(a = LogType.Visit, b = true, c = "bj_personal", d = false)
public class TrackBjPersonal implements ProguardKeep {
    public String enter = "";
}
