/*
 * Click-type event bj_chatvideo_connect_click, neither real time nor deduplicated. It carries
 * call_id and peer_id, both empty until assigned.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_chatvideo_connect_click", dedup = false)
public class TrackBjChatvideoConnectClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
