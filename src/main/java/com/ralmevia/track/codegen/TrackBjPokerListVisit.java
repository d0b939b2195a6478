package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_poker_list_visit" with no fields, only the name.
 */
@f(a = LogType.Visit, b = false, c = "bj_poker_list_visit", d = false)
public class TrackBjPokerListVisit implements ProguardKeep {
}
