package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_matchvideo_rematch_click"; call_id and peer_id default to empty strings.
 */
@f(a = LogType.Click, b = false, c = "bj_matchvideo_rematch_click", d = false)
public class TrackBjMatchvideoRematchClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
