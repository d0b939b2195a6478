/*
 * Data holder pairing an int relation with an int coin_num, with no behavior beyond the static
 * patch hook field.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 消息通话 金币配置
 */

public class MsgCallCoinConfigEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public int relation;
	public int coin_num;
}
