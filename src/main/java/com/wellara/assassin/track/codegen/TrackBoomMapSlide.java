/*
 * Declares the tracking event "boom_map_slide", logged as a non-urgent, non-debug Action with no
 * extra fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = false, eventKey = "boom_map_slide", debug = false)
public class TrackBoomMapSlide implements ProguardKeep {
}
