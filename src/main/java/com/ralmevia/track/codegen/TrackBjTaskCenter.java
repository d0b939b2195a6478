package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_task_center, which has a from field.
 */
@f(a = LogType.Visit, b = false, c = "bj_task_center", d = false)
public class TrackBjTaskCenter implements ProguardKeep {
    public String from = "";
}
