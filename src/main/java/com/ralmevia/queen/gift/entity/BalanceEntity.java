/*
 * Holds two balance values, coin and point, both kept as strings rather than numbers.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BalanceEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String coin;
    public String point;
}
