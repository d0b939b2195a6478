/*
 * Declares bj_shuoshuo_bgm_visit as a Visit event, with realTime and dedup both off and no fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_shuoshuo_bgm_visit", dedup = false)
public class TrackBjShuoshuoBgmVisit implements ProguardKeep {
}
