package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_poker_list_like"; obj_uid stays empty unless set before sending.
 */
@f(a = LogType.Action, b = false, c = "bj_poker_list_like", d = false)
public class TrackBjPokerListLike implements ProguardKeep {
    public String obj_uid = "";
}
