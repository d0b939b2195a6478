package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Sent as a click event named "bj_matchphone_rematch_click"; both fields start empty.
 */
@f(a = LogType.Click, b = false, c = "bj_matchphone_rematch_click", d = false)
public class TrackBjMatchphoneRematchClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
