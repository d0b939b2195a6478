/*
 * Result of ending a voice call: its length in seconds and a toast message to show.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkCallEndEntity implements ProguardKeep {
    /**
     * 通话时长s
     */
    public int call_time;
    /**
     * 本次语音返回提示内容
     */
    public String end_toast;
}
