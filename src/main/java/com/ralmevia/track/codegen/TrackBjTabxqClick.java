package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_tabxq_click, which carries no fields.
 */
@f(a = LogType.Click, b = false, c = "bj_tabxq_click", d = false)
public class TrackBjTabxqClick implements ProguardKeep {
}
