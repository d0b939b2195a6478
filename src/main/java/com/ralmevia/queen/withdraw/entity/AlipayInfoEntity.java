/*
 * Carries the bound account's number, the holder's name and an int daily exchange total as public
 * fields, with no methods or validation.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 绑定的支付宝账号信息
 */

public class AlipayInfoEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public String name;
    public int exchange_daily_total;
}
