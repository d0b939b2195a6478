/*
 * Declares the action event bj_poker_like with one obj_uid string; it is a separate id from the
 * list variant bj_poker_list_like.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_poker_like", dedup = false)
public class TrackBjPokerLike implements ProguardKeep {
    public String obj_uid = "";
}
