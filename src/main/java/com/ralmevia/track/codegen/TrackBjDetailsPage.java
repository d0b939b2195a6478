/*
 * Visit-type event bj_details_page, one of two realTime true events here, and not deduplicated.
 * Its duration_s field is a String like obj_uid and token, and all three are empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = true, eventId = "bj_details_page", dedup = false)
public class TrackBjDetailsPage implements ProguardKeep {
    public String duration_s = "";
    public String obj_uid = "";
    public String token = "";
}
