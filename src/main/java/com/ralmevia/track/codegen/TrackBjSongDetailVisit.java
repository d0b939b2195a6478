package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * 说说歌曲主页
 */
@f(a = LogType.Visit, b = false, c = "bj_song_detail_visit", d = true)
public class TrackBjSongDetailVisit implements ProguardKeep {
    /**
     * These are the same three fields as bj_shuoshuo_detail_visit, with obj_id added.
     */
    public String from = "";
    public String type = "";
    public String name = "";
    public String obj_id = "";
}
