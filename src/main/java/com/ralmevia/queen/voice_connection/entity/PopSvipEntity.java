/*
 * Plain data holder of text, tips and a button title; it has the same fields as PopBuyCoinEntity
 * except countdown.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PopSvipEntity extends PopBaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String text;
    public String tips;
    public String button_title;
}
