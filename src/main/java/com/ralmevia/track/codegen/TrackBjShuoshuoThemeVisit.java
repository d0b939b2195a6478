package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_shuoshuo_theme_visit, keyed by obj_id alone.
 */
@f(a = LogType.Visit, b = false, c = "bj_shuoshuo_theme_visit", d = true)
public class TrackBjShuoshuoThemeVisit implements ProguardKeep {
    public String obj_id = "";
}
