package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_share_click, with flag b false and a type field.
 */
@f(a = LogType.Click, b = false, c = "bj_share_click", d = false)
public class TrackBjShareClick implements ProguardKeep {
    public String type = "";
}
