/*
 * Declares the tracking event "boom_in_click", logged as an urgent, non-debug Action with no extra
 * fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = true, eventKey = "boom_in_click", debug = false)
public class TrackBoomInClick implements ProguardKeep {
}
