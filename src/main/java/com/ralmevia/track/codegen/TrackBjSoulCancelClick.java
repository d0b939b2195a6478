/*
 * Declares bj_soul_cancel_click as a Click event, with realTime on, dedup off and no fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_soul_cancel_click", dedup = false)
public class TrackBjSoulCancelClick implements ProguardKeep {
}
