package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_poker_click"; b is true, no fields.
 */
@f(a = LogType.Click, b = true, c = "bj_poker_click", d = false)
public class TrackBjPokerClick implements ProguardKeep {
}
