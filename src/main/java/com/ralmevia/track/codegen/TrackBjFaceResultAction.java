package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event with a result field that defaults to an empty string.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_face_result_action", dedup = false)
public class TrackBjFaceResultAction implements ProguardKeep {
    public String result = "";
}
