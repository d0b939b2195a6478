/*
 * Visit-type event bj_chatvideo_visit, with realTime and dedup false. Its call_id and peer_id
 * strings start empty rather than null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_chatvideo_visit", dedup = false)
public class TrackBjChatvideoVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
