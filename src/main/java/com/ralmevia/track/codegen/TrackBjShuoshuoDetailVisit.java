package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_shuoshuo_detail_visit; its from, type and name fields appear again in
 * bj_song_detail_visit.
 */
@f(a = LogType.Visit, b = false, c = "bj_shuoshuo_detail_visit", d = true)
public class TrackBjShuoshuoDetailVisit implements ProguardKeep {
    public String from = "";
    public String type = "";
    public String name = "";
}
