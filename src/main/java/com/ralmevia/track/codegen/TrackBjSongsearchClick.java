package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_songsearch_click, which has no fields.
 */
@f(a = LogType.Click, b = false, c = "bj_songsearch_click", d = false)
public class TrackBjSongsearchClick implements ProguardKeep {
}
