package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_poker_card"; d is true, obj_uid starts empty.
 */
@f(a = LogType.Visit, b = false, c = "bj_poker_card", d = true)
public class TrackBjPokerCard implements ProguardKeep {
    public String obj_uid = "";
}
