/*
 * Declares bj_songsearch_song_click as a Click event, with realTime and dedup off, carrying obj_id
 * and active_id strings.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_songsearch_song_click", dedup = false)
public class TrackBjSongsearchSongClick implements ProguardKeep {
    public String obj_id = "";
    public String active_id = "";
}
