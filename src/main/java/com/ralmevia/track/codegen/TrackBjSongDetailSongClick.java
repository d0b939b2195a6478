package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_song_detail_song_click, which carries obj_id alone.
 */
@f(a = LogType.Click, b = false, c = "bj_song_detail_song_click", d = false)
public class TrackBjSongDetailSongClick implements ProguardKeep {
    public String obj_id = "";
}
