/*
 * Data holder carrying one peer id, plus the static patch hook field.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 调用关系链协议
 */

public class LinkActionEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public int peer_id;	//用户id
}
