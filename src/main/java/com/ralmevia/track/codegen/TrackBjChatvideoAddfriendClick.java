package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * call_id and peer_id are public and start empty, so any field a caller skips stays "".
 */
@f(a = LogType.Click, b = false, c = "bj_chatvideo_addfriend_click", d = false)
public class TrackBjChatvideoAddfriendClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
