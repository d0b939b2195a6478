package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_shuoshuo_share_click; all four fields take the topic_ prefix.
 */
@f(a = LogType.Click, b = false, c = "bj_shuoshuo_share_click", d = false)
public class TrackBjShuoshuoShareClick implements ProguardKeep {
    /**
     * All four topic fields start empty and are sent as strings.
     */
    public String topic_type = "";
    public String topic_gender = "";
    public String topic_uid = "";
    public String topic_id = "";
}
