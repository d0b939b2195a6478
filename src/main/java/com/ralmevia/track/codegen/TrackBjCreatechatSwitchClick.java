/*
 * Click-type event bj_createchat_switch_click, with realTime and dedup false. It carries a single
 * exchange string that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_createchat_switch_click", dedup = false)
public class TrackBjCreatechatSwitchClick implements ProguardKeep {
    public String exchange = "";
}
