package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_songsearch_song_click, which carries obj_id and active_id.
 */
@f(a = LogType.Click, b = false, c = "bj_songsearch_song_click", d = false)
public class TrackBjSongsearchSongClick implements ProguardKeep {
    public String obj_id = "";
    public String active_id = "";
}
