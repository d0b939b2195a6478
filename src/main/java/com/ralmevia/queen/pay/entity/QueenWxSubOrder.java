/*
 * Holds the WeChat withholding parameters: merchant id, nonce, pre_entrustweb_id, signature and
 * timestamp. appid copies WeChatLoginHelper.wxAppId when the object is constructed.
 */
package com.ralmevia.queen.pay.entity;

import com.ralmevia.queen.login.WeChatLoginHelper;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 微信代扣信息
 */
public class QueenWxSubOrder implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appid = WeChatLoginHelper.wxAppId;
    public String mch_id;
    public String noncestr;
    public String pre_entrustweb_id;
    public String sign;
    public String timestamp;
}
