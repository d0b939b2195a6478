package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_matchvideo_start_click" with no fields, only the name.
 */
@f(a = LogType.Click, b = false, c = "bj_matchvideo_start_click", d = false)
public class TrackBjMatchvideoStartClick implements ProguardKeep {
}
