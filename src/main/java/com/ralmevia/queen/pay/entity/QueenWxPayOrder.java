/*
 * Holds the signed WeChat Pay parameters for one order. appid takes WeChatLoginHelper.wxAppId as
 * it stands when the object is constructed, and the other fields stay null until filled.
 */
package com.ralmevia.queen.pay.entity;

import com.ralmevia.queen.login.WeChatLoginHelper;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 微信订单信息
 */
public class QueenWxPayOrder implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appid = WeChatLoginHelper.wxAppId;
    public String noncestr;
    public String order;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
