/*
 * Pairs an integer type with a HiChatContentEntity; no constants for the type values are defined
 * here.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class HiChatEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public HiChatContentEntity content;
}
