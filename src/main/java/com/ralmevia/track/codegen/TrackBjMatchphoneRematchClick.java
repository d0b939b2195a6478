/*
 * Declares the click event bj_matchphone_rematch_click as a plain data holder whose call_id and
 * peer_id fields start as empty strings rather than null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_matchphone_rematch_click", dedup = false)
public class TrackBjMatchphoneRematchClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
