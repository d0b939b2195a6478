/*
 * Holds two plain values, an int dialog_from and a long item_id, both zero unless set.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class MSExtra implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int dialog_from;
    public long item_id;
}
