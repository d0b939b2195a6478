/*
 * Visit-type event bj_createguide_visit. Like the guide click, it sets dedup true and realTime
 * false and carries one empty-default type string.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_createguide_visit", dedup = true)
public class TrackBjCreateguideVisit implements ProguardKeep {
    public String type = "";
}
