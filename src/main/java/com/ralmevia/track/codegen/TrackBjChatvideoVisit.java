package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * call_id and peer_id start empty, so an unset value stays "" rather than null.
 */
@f(a = LogType.Visit, b = false, c = "bj_chatvideo_visit", d = false)
public class TrackBjChatvideoVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
