package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_poker_list_dislike"; obj_uid stays empty unless set before sending.
 */
@f(a = LogType.Action, b = false, c = "bj_poker_list_dislike", d = false)
public class TrackBjPokerListDislike implements ProguardKeep {
    public String obj_uid = "";
}
