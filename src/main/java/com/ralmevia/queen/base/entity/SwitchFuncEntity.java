/*
 * Feature-switch holder extending BaseEntity; every boolean starts as true, so a switch nothing
 * assigns leaves that feature on, while default_tab stays null until set.
 */
package com.ralmevia.queen.base.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SwitchFuncEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean switch_1v1 = true;
    public boolean switch_post_tab = true;
    public boolean switch_task = true;
    public boolean switch_4tab = true;
    public boolean switch_rank = true;
    public String default_tab;

}
