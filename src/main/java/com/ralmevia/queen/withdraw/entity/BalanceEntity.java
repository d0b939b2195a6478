/*
 * Holds two balance values, coin and point, both kept as strings, with no parsing or methods.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 获取钻石余额
 */

public class BalanceEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String coin;
    public String point;
}
