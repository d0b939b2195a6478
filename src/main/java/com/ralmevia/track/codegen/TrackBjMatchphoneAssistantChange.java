package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event that carries no fields of its own.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_matchphone_assistant_change", dedup = false)
public class TrackBjMatchphoneAssistantChange implements ProguardKeep {
}
