/*
 * A small tip attached to a ConfigMenuEntity through its second field, holding icon, text, color
 * string and an integer type.
 */
package com.ralmevia.queen.profile.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户配置
 */

public class ConfigTipEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String content;
    public String color;
    public int type;

}
