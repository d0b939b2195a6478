/*
 * Declares the tracking event "boom_feed_typeface_use", logged as a non-urgent, non-debug Click
 * with no extra fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, urgent = false, eventKey = "boom_feed_typeface_use", debug = false)
public class TrackBoomFeedTypefaceUse implements ProguardKeep {
}
