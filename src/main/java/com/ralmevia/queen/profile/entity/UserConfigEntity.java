/*
 * User configuration payload with balance and profit tag strings and a list of ConfigMenuEntity
 * menu entries, each with an optional tip.
 */
package com.ralmevia.queen.profile.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 用户配置
 */

public class UserConfigEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String balance_tag;
    public String profit_tag;
    public List<ConfigMenuEntity> menu;
}
