package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_matchvideo_end_visit"; all three fields default to empty strings.
 */
@f(a = LogType.Visit, b = false, c = "bj_matchvideo_end_visit", d = false)
public class TrackBjMatchvideoEndVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
    public String type = "";
}
