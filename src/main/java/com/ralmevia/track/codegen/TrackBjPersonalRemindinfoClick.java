package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_personal_remindinfo_click" with no fields, only the name.
 */
@f(a = LogType.Click, b = false, c = "bj_personal_remindinfo_click", d = false)
public class TrackBjPersonalRemindinfoClick implements ProguardKeep {
}
