package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_shuoshuo_bgmsong_no_click, which carries only obj_id.
 */
@f(a = LogType.Click, b = false, c = "bj_shuoshuo_bgmsong_no_click", d = false)
public class TrackBjShuoshuoBgmsongNoClick implements ProguardKeep {
    public String obj_id = "";
}
