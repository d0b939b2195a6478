package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_share_visit, which has a single type field.
 */
@f(a = LogType.Visit, b = false, c = "bj_share_visit", d = false)
public class TrackBjShareVisit implements ProguardKeep {
    public String type = "";
}
