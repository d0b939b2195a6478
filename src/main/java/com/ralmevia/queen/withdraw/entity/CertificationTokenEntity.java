/*
 * Holds the order number, version, random nonce and signature strings returned for a withdrawal
 * certification check, as plain public fields.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 金额提现是否需要验证的回调
 */

public class CertificationTokenEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderNo;
    public String version;
    public String nonceRandom;
    public String sign;
}
