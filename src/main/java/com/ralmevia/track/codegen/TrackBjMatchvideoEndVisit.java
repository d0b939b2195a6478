/*
 * Declares the visit event bj_matchvideo_end_visit carrying call_id, peer_id and type, each a
 * public string that starts empty rather than null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_matchvideo_end_visit", dedup = false)
public class TrackBjMatchvideoEndVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
    public String type = "";
}
