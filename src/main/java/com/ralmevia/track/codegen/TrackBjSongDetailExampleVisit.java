/*
 * Declares bj_song_detail_example_visit as a Visit event, with realTime off and dedup on, carrying
 * obj_id and type strings.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_song_detail_example_visit", dedup = true)
public class TrackBjSongDetailExampleVisit implements ProguardKeep {
    public String obj_id = "";
    public String type = "";
}
