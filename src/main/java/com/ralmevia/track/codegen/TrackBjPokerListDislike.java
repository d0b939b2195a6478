/*
 * Declares the action event bj_poker_list_dislike carrying an obj_uid string that starts empty,
 * with realTime and dedup off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_poker_list_dislike", dedup = false)
public class TrackBjPokerListDislike implements ProguardKeep {
    public String obj_uid = "";
}
