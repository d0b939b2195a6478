package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event logged under the name bj_poker_visit; it carries no fields.
 */
@f(a = LogType.Visit, b = false, c = "bj_poker_visit", d = true)
public class TrackBjPokerVisit implements ProguardKeep {
}
