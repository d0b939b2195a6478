/*
 * Declares bj_tabxq_click as a Click event, with realTime and dedup off and no fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_tabxq_click", dedup = false)
public class TrackBjTabxqClick implements ProguardKeep {
}
