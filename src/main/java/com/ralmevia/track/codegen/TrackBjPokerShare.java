package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event "bj_poker_share" with no fields, only the name.
 */
@f(a = LogType.Action, b = false, c = "bj_poker_share", d = false)
public class TrackBjPokerShare implements ProguardKeep {
}
