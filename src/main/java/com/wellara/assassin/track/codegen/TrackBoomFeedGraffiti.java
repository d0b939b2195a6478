/*
 * Declares the tracking event "boom_feed_graffiti", logged as a non-urgent, non-debug Click with
 * no extra fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, urgent = false, eventKey = "boom_feed_graffiti", debug = false)
public class TrackBoomFeedGraffiti implements ProguardKeep {
}
