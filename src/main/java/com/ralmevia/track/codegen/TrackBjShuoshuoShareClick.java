/*
 * Declares bj_shuoshuo_share_click as a Click event, with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_shuoshuo_share_click", dedup = false)
public class TrackBjShuoshuoShareClick implements ProguardKeep {
    /**
     * Four topic_ prefixed strings, each empty until the caller assigns it.
     */
    public String topic_type = "";
    public String topic_gender = "";
    public String topic_uid = "";
    public String topic_id = "";
}
