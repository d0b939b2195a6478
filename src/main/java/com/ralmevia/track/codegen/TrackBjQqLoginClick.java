package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_qq_login_click; the from field records where the click came from.
 */
@f(a = LogType.Click, b = false, c = "bj_qq_login_click", d = false)
public class TrackBjQqLoginClick implements ProguardKeep {
    public String from = "";
}
