package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_task_center_click, which carries a type field.
 */
@f(a = LogType.Click, b = false, c = "bj_task_center_click", d = false)
public class TrackBjTaskCenterClick implements ProguardKeep {
    public String type = "";
}
