/*
 * Response holder extending BaseEntity whose only added field is message, a HiChatEntity that in
 * turn wraps a type and its content.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class HiChatRspEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HiChatEntity message;
}
