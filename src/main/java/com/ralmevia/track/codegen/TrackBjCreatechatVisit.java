package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The from field defaults to "", so an unset value stays empty rather than null.
 */
@f(a = LogType.Visit, b = false, c = "bj_createchat_visit", d = false)
public class TrackBjCreatechatVisit implements ProguardKeep {
    public String from = "";
}
