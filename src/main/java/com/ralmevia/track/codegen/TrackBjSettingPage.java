/*
 * Declares bj_setting_page as a Visit event, with realTime on, dedup off and no fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = true, eventId = "bj_setting_page", dedup = false)
public class TrackBjSettingPage implements ProguardKeep {
}
