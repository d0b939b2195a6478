/*
 * Holds the chat heat level and a flag for showing a fire dialog, as returned by
 * FirePresenter.getChatFireInfo for a peer.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天火力值 entity
 *
 */
public class ChatFireEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * chat_hot_level	聊天热度等级
     */
    public int chat_hot_level;

    /**
     * 是否显示火力值弹窗
     */
    public int show_fire_dialog;
}
