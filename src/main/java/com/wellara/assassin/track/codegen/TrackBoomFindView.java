/*
 * Declares the tracking event "boom_find_view", logged as a non-urgent, non-debug Visit with no
 * extra fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, urgent = false, eventKey = "boom_find_view", debug = false)
public class TrackBoomFindView implements ProguardKeep {
}
