package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_soul_cancel_click, with flag b true and no fields.
 */
@f(a = LogType.Click, b = true, c = "bj_soul_cancel_click", d = false)
public class TrackBjSoulCancelClick implements ProguardKeep {
}
