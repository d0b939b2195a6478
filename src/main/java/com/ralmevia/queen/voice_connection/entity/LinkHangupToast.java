/*
 * Data holder for a hang-up confirmation dialog's message and its two button labels.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 弹出框挂断时提示
 */

public class LinkHangupToast implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * The initializers supply default texts that remain whenever nothing assigns these fields
	 * later.
	 */
	public String message = "请珍惜来之不易的缘分，不再聊聊就这么挂断吗？";
	public String ok_btn_text = "挂断";
	public String cancel_btn_text = "再想想";
}
