/*
 * Data holder for a list of label strings; the list stays null unless assigned.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 交友中心 会话列表关系链查询返回
 * */
public class LinkUserLabel implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public List<String> labels;
}
