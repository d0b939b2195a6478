/*
 * Declares bj_shanyan_login_click as a Click event, with realTime and dedup both off and no
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_shanyan_login_click", dedup = false)
public class TrackBjShanyanLoginClick implements ProguardKeep {
}
