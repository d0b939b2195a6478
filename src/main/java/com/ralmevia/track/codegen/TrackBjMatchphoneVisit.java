package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_matchphone_visit"; call_id and peer_id default to empty strings.
 */
@f(a = LogType.Visit, b = false, c = "bj_matchphone_visit", d = false)
public class TrackBjMatchphoneVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
