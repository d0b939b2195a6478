/*
 * Click-type event bj_create_xqnew_click with no fields; realTime and dedup are both false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_create_xqnew_click", dedup = false)
public class TrackBjCreateXqnewClick implements ProguardKeep {
}
