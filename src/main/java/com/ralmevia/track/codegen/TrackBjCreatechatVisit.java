/*
 * Visit-type event bj_createchat_visit, neither real time nor deduplicated, with one from string
 * that defaults to empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_createchat_visit", dedup = false)
public class TrackBjCreatechatVisit implements ProguardKeep {
    public String from = "";
}
