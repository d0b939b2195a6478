package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_open_install"; data is one string, empty by default.
 */
@f(a = LogType.Action, b = false, c = "bj_open_install", d = false)
public class TrackBjOpenInstall implements ProguardKeep {
    public String data = "";
}
