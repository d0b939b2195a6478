package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_remindbuy_visit, which has a single from field.
 */
@f(a = LogType.Visit, b = false, c = "bj_remindbuy_visit", d = false)
public class TrackBjRemindbuyVisit implements ProguardKeep {
    public String from = "";
}
