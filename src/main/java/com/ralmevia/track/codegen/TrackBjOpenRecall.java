package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_open_recall"; data is one string, empty by default.
 */
@f(a = LogType.Action, b = false, c = "bj_open_recall", d = false)
public class TrackBjOpenRecall implements ProguardKeep {
    public String data = "";
}
