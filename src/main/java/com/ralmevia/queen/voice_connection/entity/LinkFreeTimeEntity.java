/*
 * Data holder for a text message with its color string and a list of ChatSuperLinkEntity items;
 * all three stay null unless something assigns them.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 交友中心 免费时长不足
 */

public class LinkFreeTimeEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public String content_color;
	public String content;
	public List<ChatSuperLinkEntity> link_infos;
}
