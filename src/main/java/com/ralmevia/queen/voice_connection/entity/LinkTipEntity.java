/*
 * Data holder for a tip: its text and an int show_time, with nothing here checking either value.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 会话列表 配置tip信息
 */

public class LinkTipEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;

	public String text;//tip的文字
	public int show_time;//tip显示的时间
}
