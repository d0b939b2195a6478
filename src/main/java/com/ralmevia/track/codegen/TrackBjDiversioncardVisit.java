package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The single url field starts empty, so an unset value stays "" rather than null.
 */
@f(a = LogType.Visit, b = false, c = "bj_diversioncard_visit", d = false)
public class TrackBjDiversioncardVisit implements ProguardKeep {
    public String url = "";
}
