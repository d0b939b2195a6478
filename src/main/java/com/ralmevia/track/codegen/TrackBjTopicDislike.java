package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event bj_topic_dislike, which has the most fields of any event in this set.
 */
@f(a = LogType.Action, b = false, c = "bj_topic_dislike", d = false)
public class TrackBjTopicDislike implements ProguardKeep {
    /**
     * All six fields default to empty strings, so any field left unset is sent empty.
     */
    public String obj_uid = "";
    public String obj_id = "";
    public String token = "";
    public String active_id = "";
    public String type = "";
    public String from = "";
}
