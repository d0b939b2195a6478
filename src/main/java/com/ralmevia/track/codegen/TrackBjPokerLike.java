package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_poker_like"; obj_uid starts empty unless set.
 */
@f(a = LogType.Action, b = false, c = "bj_poker_like", d = false)
public class TrackBjPokerLike implements ProguardKeep {
    public String obj_uid = "";
}
