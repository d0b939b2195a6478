package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_song_theme_visit, whose one field is obj_id.
 */
@f(a = LogType.Visit, b = false, c = "bj_song_theme_visit", d = true)
public class TrackBjSongThemeVisit implements ProguardKeep {
    public String obj_id = "";
}
