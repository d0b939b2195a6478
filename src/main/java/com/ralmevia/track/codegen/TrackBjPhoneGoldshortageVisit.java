package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_phone_goldshortage_visit"; from stays empty unless set before sending.
 */
@f(a = LogType.Visit, b = false, c = "bj_phone_goldshortage_visit", d = false)
public class TrackBjPhoneGoldshortageVisit implements ProguardKeep {
    public String from = "";
}
