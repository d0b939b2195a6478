/*
 * Plain data holder of text, tips, a button title and an int countdown, extending PopBaseEntity
 * with no behaviour.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PopBuyCoinEntity extends PopBaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String text;
    public String tips;
    public String button_title;
    public int countdown;
}
