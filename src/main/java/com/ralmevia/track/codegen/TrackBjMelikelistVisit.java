package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_melikelist_visit"; unlike most events here, d is true.
 */
@f(a = LogType.Visit, b = false, c = "bj_melikelist_visit", d = true)
public class TrackBjMelikelistVisit implements ProguardKeep {
}
