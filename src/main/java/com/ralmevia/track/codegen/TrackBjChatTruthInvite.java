package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event; peer_id defaults to an empty string.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_chat_truth_invite", dedup = false)
public class TrackBjChatTruthInvite implements ProguardKeep {
    public String peer_id = "";
}
