package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event with eleven string fields, all empty until set; time is a string too, not a number.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_aggregate_label_click", dedup = false)
public class TrackBjAggregateLabelClick implements ProguardKeep {
    public String active_id = "";
    public String type = "";
    public String from = "";
    public String topic_type = "";
    public String topic_gender = "";
    public String topic_uid = "";
    public String topic_id = "";
    public String obj_uid = "";
    public String obj_id = "";
    public String token = "";
    public String time = "";
}
