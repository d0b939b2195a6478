/*
 * Holds one gift entry shown in an operation popup: an amount, a title and an integer status, all
 * public fields set directly.
 */
package com.ralmevia.queen.operation_pop.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class GiveGoldEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int amount;
    public String title;
    public int status;
}
