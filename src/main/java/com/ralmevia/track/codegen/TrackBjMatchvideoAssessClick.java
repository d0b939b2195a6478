package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_matchvideo_assess_click"; all three fields default to empty strings.
 */
@f(a = LogType.Click, b = false, c = "bj_matchvideo_assess_click", d = false)
public class TrackBjMatchvideoAssessClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
    public String type = "";
}
