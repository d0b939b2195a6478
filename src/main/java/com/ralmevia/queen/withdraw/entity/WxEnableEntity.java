/*
 * Holds a single boolean, enabled, telling whether the payment option is switched on, with no
 * methods.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 是否开启微信支付
 */

public class WxEnableEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
}
