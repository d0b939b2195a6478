package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_song_detail_example_visit, which carries obj_id and type.
 */
@f(a = LogType.Visit, b = false, c = "bj_song_detail_example_visit", d = true)
public class TrackBjSongDetailExampleVisit implements ProguardKeep {
    public String obj_id = "";
    public String type = "";
}
