package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_personal_remindinfo_visit" with no fields, only the name.
 */
@f(a = LogType.Visit, b = false, c = "bj_personal_remindinfo_visit", d = false)
public class TrackBjPersonalRemindinfoVisit implements ProguardKeep {
}
