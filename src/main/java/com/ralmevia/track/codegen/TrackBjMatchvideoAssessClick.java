/*
 * Declares the click event bj_matchvideo_assess_click with call_id, peer_id and type fields, all
 * strings that default to empty, and with realTime and dedup set to false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_matchvideo_assess_click", dedup = false)
public class TrackBjMatchvideoAssessClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
    public String type = "";
}
