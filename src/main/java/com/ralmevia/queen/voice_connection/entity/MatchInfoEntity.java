/*
 * Data holder with one ArrayList of text lines, declared as ArrayList rather than List.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * 交友中心 首页关于匹配规则的相关描述
 */

public class MatchInfoEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public ArrayList<String> text;
}
