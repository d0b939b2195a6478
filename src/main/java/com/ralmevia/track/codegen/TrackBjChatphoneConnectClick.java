/*
 * Click-type tracking event bj_chatphone_connect_click, with realTime and dedup both false. Its
 * call_id and peer_id fields start as empty strings until a caller sets them.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_chatphone_connect_click", dedup = false)
public class TrackBjChatphoneConnectClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
