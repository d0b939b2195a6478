/*
 * Holds a style int meant to be CAT or VIP; a fresh instance holds 0, which is neither constant.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class MatchEndDiversionEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final int CAT = 1;
    public static final int VIP = 2;

    public int style;    // 取值为 CAT 或 VIP
}
