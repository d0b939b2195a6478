package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_otherhomepage_chat_click"; gender and uid default to empty strings.
 */
@f(a = LogType.Click, b = false, c = "bj_otherhomepage_chat_click", d = false)
public class TrackBjOtherhomepageChatClick implements ProguardKeep {
    public String gender = "";
    public String uid = "";
}
