/*
 * Push message payload for chat that adds the peer_id and contact_type to the fields of
 * BasePushMsgEntity.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天推送消息实体
 *
 */
public class ChatPushMsgEntity extends BasePushMsgEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int peer_id;
    public int contact_type;
}
