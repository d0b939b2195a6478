/*
 * Click-type event bj_chatvideo_addfriend_click, with realTime and dedup false. Its call_id and
 * peer_id fields default to empty strings, so unset values are empty, not null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_chatvideo_addfriend_click", dedup = false)
public class TrackBjChatvideoAddfriendClick implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
