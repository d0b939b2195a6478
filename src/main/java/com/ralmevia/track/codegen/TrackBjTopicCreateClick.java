/*
 * Declares bj_topic_create_click as a Click event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_topic_create_click", dedup = true)
public class TrackBjTopicCreateClick implements ProguardKeep {
    /**
     * from, active_id and type all start as empty strings until a caller sets them.
     */
    public String from = "";
    public String active_id = "";
    public String type = "";
}
