package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_matchphone_rule_start" with no fields, only the name.
 */
@f(a = LogType.Click, b = false, c = "bj_matchphone_rule_start", d = false)
public class TrackBjMatchphoneRuleStart implements ProguardKeep {
}
