package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_portrait_card_click with no fields; the annotation alone defines it.
 */
@f(a = LogType.Click, b = false, c = "bj_portrait_card_click", d = false)
public class TrackBjPortraitCardClick implements ProguardKeep {
}
