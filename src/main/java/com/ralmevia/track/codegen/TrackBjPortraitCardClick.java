/*
 * Declares bj_portrait_card_click as a Click event, with realTime and dedup both off and no fields
 * of its own.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_portrait_card_click", dedup = false)
public class TrackBjPortraitCardClick implements ProguardKeep {
}
