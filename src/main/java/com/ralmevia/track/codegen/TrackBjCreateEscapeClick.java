package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The only field, type, starts as "", so an unset value stays empty rather than null.
 */
@f(a = LogType.Click, b = false, c = "bj_create_escape_click", d = false)
public class TrackBjCreateEscapeClick implements ProguardKeep {
    public String type = "";
}
