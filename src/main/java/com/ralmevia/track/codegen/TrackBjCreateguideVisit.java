package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Has the same annotation flags as the guide click; the type field starts empty.
 */
@f(a = LogType.Visit, b = false, c = "bj_createguide_visit", d = true)
public class TrackBjCreateguideVisit implements ProguardKeep {
    public String type = "";
}
