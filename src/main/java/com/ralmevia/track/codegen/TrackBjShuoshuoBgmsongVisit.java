package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_shuoshuo_bgmsong_visit, whose fields match the bgmsong click event.
 */
@f(a = LogType.Visit, b = false, c = "bj_shuoshuo_bgmsong_visit", d = true)
public class TrackBjShuoshuoBgmsongVisit implements ProguardKeep {
    public String tab_type = "";
    public String obj_id = "";
    public String bgm_id = "";
}
