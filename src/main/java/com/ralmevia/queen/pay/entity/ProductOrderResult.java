/*
 * Carries the order-creation response with one field per payment route: Alipay purchase, Alipay
 * subscription, WeChat purchase and WeChat withholding; unset routes stay null.
 */
package com.ralmevia.queen.pay.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 创建订单返回结果
 */
public class ProductOrderResult implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public QueenAliPayOrder alipay_buy; // 阿里
    public QueenAliPayOrder alipay_sub;
    public QueenWxPayOrder weixin_buy; // 微信
    public QueenWxSubOrder weixin_sub;
}
