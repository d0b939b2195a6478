package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_matchphone_waittime"; duration is a string, not a number.
 */
@f(a = LogType.Action, b = false, c = "bj_matchphone_waittime", d = false)
public class TrackBjMatchphoneWaittime implements ProguardKeep {
    public String type = "";
    public String duration = "";
}
