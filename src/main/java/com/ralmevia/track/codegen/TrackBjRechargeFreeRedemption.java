/*
 * Declares bj_recharge_free_redemption as a Click event, with realTime and dedup both off and no
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_recharge_free_redemption", dedup = false)
public class TrackBjRechargeFreeRedemption implements ProguardKeep {
}
