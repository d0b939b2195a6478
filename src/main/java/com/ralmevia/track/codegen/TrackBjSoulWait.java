package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_soul_wait, with flag b true and a from field.
 */
@f(a = LogType.Visit, b = true, c = "bj_soul_wait", d = false)
public class TrackBjSoulWait implements ProguardKeep {
    public String from = "";
}
