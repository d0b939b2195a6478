/*
 * Click-type event bj_couplesing_publish_click, neither real time nor deduplicated. Its four
 * public strings, active_id, from, obj_id and obj_uid, all start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_couplesing_publish_click", dedup = false)
public class TrackBjCouplesingPublishClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String obj_uid = "";
}
