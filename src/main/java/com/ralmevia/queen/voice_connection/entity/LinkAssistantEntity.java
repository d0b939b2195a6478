/*
 * Data holder wrapping a list of strings in chat_tips; nothing here checks whether the list is
 * null or empty.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 交友中心 语音小助手随机话题
 */

public class LinkAssistantEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public List<String> chat_tips;	//话题数组
}
