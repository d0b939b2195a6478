/*
 * One privilege row: icon, title and content strings plus an integer enable flag.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VipPrivilegeInfoEntity implements ProguardKeep{

    public String icon;

    public String title;

    public String content;

    public int enable;

}
