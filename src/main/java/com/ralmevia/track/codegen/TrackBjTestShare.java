package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event bj_test_share, which records test_id and platform.
 */
@f(a = LogType.Action, b = false, c = "bj_test_share", d = false)
public class TrackBjTestShare implements ProguardKeep {
    public String test_id = "";
    public String platform = "";
}
