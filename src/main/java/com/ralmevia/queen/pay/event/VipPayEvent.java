/*
 * Carries a VIP payment result code and error message. The no-argument constructor leaves the
 * defaults, 0 and null, and the other assigns both fields.
 */
package com.ralmevia.queen.pay.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class VipPayEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int result; // 支付结果
    public String error_msg; // 错误提示

    public VipPayEvent() {

    }

    public VipPayEvent(int pResult, String pErrorMsg) {
        result = pResult;
        error_msg = pErrorMsg;
    }

}
