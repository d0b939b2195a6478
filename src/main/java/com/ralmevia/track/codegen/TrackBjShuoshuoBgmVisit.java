package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_shuoshuo_bgm_visit, which has no fields.
 */
@f(a = LogType.Visit, b = false, c = "bj_shuoshuo_bgm_visit", d = false)
public class TrackBjShuoshuoBgmVisit implements ProguardKeep {
}
