package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The tab_key field starts empty, so an unset value stays "" rather than null.
 */
@f(a = LogType.Visit, b = false, c = "bj_discovery_visit", d = false)
public class TrackBjDiscoveryVisit implements ProguardKeep {
    public String tab_key = "";
}
