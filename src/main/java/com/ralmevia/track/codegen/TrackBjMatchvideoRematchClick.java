/*
 * Declares the click event bj_matchvideo_rematch_click with the same call_id and peer_id pair as
 * bj_matchphone_rematch_click, each empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_matchvideo_rematch_click", dedup = false)
public class TrackBjMatchvideoRematchClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
