package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Unlike the other create classes it has no obj_id; every field starts as "".
 */
@f(a = LogType.Visit, b = false, c = "bj_create_visit", d = true)
public class TrackBjCreateVisit implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String type = "";
}
