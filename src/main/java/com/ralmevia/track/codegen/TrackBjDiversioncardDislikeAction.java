/*
 * Action-type event bj_diversioncard_dislike_action, with realTime and dedup false. Its type and
 * url strings default to empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_diversioncard_dislike_action", dedup = false)
public class TrackBjDiversioncardDislikeAction implements ProguardKeep {
    public String type = "";
    public String url = "";
}
