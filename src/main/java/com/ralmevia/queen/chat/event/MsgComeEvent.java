/*
 * Event wrapping one pushed chat message entity in a public field, with no constructor.
 */
package com.ralmevia.queen.chat.event;

import com.ralmevia.queen.chat.entity.ChatPushMsgEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgComeEvent implements ProguardKeep {
    public ChatPushMsgEntity mMsgEntity;
}
