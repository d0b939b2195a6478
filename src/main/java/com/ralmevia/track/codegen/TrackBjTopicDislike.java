/*
 * Declares bj_topic_dislike as an Action event, with realTime and dedup both off, holding six
 * string fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_topic_dislike", dedup = false)
public class TrackBjTopicDislike implements ProguardKeep {
    /**
     * Every field starts as an empty string rather than null, so an unset one stays empty.
     */
    public String obj_uid = "";
    public String obj_id = "";
    public String token = "";
    public String active_id = "";
    public String type = "";
    public String from = "";
}
