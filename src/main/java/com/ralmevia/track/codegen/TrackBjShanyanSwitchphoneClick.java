package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_shanyan_switchphone_click; it carries no fields.
 */
@f(a = LogType.Click, b = false, c = "bj_shanyan_switchphone_click", d = false)
public class TrackBjShanyanSwitchphoneClick implements ProguardKeep {
}
