/*
 * Event object that wraps a single ChatPushMsgEntity in a public field.
 */
package com.wellara.assassin.chat.event;

import com.ralmevia.queen.chat.entity.ChatPushMsgEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgComeEvent implements ProguardKeep {
    public ChatPushMsgEntity mMsgEntity;
}
