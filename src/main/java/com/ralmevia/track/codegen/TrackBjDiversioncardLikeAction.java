/*
 * Action-type event bj_diversioncard_like_action, with realTime and dedup false. It mirrors the
 * dislike action's type and url fields, both empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_diversioncard_like_action", dedup = false)
public class TrackBjDiversioncardLikeAction implements ProguardKeep {
    public String type = "";
    public String url = "";
}
