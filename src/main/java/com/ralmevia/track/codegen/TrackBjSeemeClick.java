package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_seeme_click, which carries the status and clickinfo fields.
 */
@f(a = LogType.Click, b = false, c = "bj_seeme_click", d = false)
public class TrackBjSeemeClick implements ProguardKeep {
    public String status = "";
    public String clickinfo = "";
}
