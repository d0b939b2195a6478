/*
 * Declares the tracking event "boom_chat_friend_list", logged as a non-urgent, non-debug Action
 * with no extra fields.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = false, eventKey = "boom_chat_friend_list", debug = false)
public class TrackBoomChatFriendList implements ProguardKeep {
}
