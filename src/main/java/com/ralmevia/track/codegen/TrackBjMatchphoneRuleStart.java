/*
 * Declares the click event bj_matchphone_rule_start with no fields and with both realTime and
 * dedup set to false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_matchphone_rule_start", dedup = false)
public class TrackBjMatchphoneRuleStart implements ProguardKeep {
}
