package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_personal_feature_click"; uid stays empty unless set before sending.
 */
@f(a = LogType.Click, b = false, c = "bj_personal_feature_click", d = false)
public class TrackBjPersonalFeatureClick implements ProguardKeep {
    public String uid = "";
}
