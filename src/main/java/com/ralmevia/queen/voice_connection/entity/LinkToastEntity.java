/*
 * Data holder carrying a single toast text string, plus the static patch hook field.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 热线状态toast
 */

public class LinkToastEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public String text;
}
