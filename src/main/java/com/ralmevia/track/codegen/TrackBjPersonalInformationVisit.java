package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_personal_information_visit"; uid stays empty unless set before sending.
 */
@f(a = LogType.Visit, b = false, c = "bj_personal_information_visit", d = false)
public class TrackBjPersonalInformationVisit implements ProguardKeep {
    public String uid = "";
}
