package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The single exchange field starts empty, so an unset value stays "" rather than null.
 */
@f(a = LogType.Click, b = false, c = "bj_createchat_switch_click", d = false)
public class TrackBjCreatechatSwitchClick implements ProguardKeep {
    public String exchange = "";
}
