package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_personal_visit"; from and uid default to empty strings.
 */
@f(a = LogType.Visit, b = false, c = "bj_personal_visit", d = false)
public class TrackBjPersonalVisit implements ProguardKeep {
    public String from = "";
    public String uid = "";
}
