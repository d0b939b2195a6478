/*
 * Data holder for the end of a call: a toast string and an int call_time.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 通话结束
 */

public class LinkCallEndEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public String end_toast;
	public int call_time;
}
