/*
 * Data holder for a heartbeat reply with four int fields that default to 0, so an unset
 * call_status reads as an ended call.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 心跳返回信息
 */

public class LinkHeartEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public int call_status;	 //1: 正常通话中  0: 通话已结束
	public int remain_time;	//剩余免费通话时长(秒)
	public int call_time;
	public int relation;
}
