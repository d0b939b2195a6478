package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * This class has the same two fields as the chatvideo add-friend click, and both default to "".
 */
@f(a = LogType.Click, b = false, c = "bj_chatvideo_connect_click", d = false)
public class TrackBjChatvideoConnectClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
