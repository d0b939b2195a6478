/*
 * Declares bj_song_detail_visit as a Visit event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * 说说歌曲主页
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_song_detail_visit", dedup = true)
public class TrackBjSongDetailVisit implements ProguardKeep {
    /**
     * Holds the same from, type and name as TrackBjShuoshuoDetailVisit, plus obj_id, all starting
     * empty.
     */
    public String from = "";
    public String type = "";
    public String name = "";
    public String obj_id = "";
}
