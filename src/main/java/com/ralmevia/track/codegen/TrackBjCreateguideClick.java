package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Its annotation sets d to true, and the single type field defaults to "".
 */
@f(a = LogType.Click, b = false, c = "bj_createguide_click", d = true)
public class TrackBjCreateguideClick implements ProguardKeep {
    public String type = "";
}
