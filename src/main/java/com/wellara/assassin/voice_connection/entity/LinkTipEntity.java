/*
 * System tip shown during a link: the text and how many seconds it stays visible.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkTipEntity implements ProguardKeep {
    /**
     * 系统提示文案
     */
    public String text;
    /**
     * 系统提示显示时长秒
     */
    public int show_time;

}
