/*
 * One entry of the user configuration menu, with icon, link and text, plus an optional nested
 * ConfigTipEntity in second.
 */
package com.ralmevia.queen.profile.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户配置
 */

public class ConfigMenuEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String first_icon;
    public String link_url;
    public String content;
    public ConfigTipEntity second;

}
