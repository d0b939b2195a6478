package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event "bj_matchvideo_waitingpage_visit"; waiting_time is kept as a string, empty by
 * default.
 */
@f(a = LogType.Visit, b = false, c = "bj_matchvideo_waitingpage_visit", d = false)
public class TrackBjMatchvideoWaitingpageVisit implements ProguardKeep {
    public String waiting_time = "";
    public String status = "";
}
