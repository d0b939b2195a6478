package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_shanyan_visit, which carries no fields at all.
 */
@f(a = LogType.Visit, b = false, c = "bj_shanyan_visit", d = false)
public class TrackBjShanyanVisit implements ProguardKeep {
}
