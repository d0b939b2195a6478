/*
 * Holds an Alipay order: the server order id and a uri string, both null until assigned.
 */
package com.ralmevia.queen.pay.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 阿里订单信息
 */
public class QueenAliPayOrder implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String order_id;
    public String uri;
}
