/*
 * Declares the action event bj_poker_list_like, the like counterpart of bj_poker_list_dislike,
 * with the same single obj_uid string.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_poker_list_like", dedup = false)
public class TrackBjPokerListLike implements ProguardKeep {
    public String obj_uid = "";
}
