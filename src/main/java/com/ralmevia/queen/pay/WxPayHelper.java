package com.ralmevia.queen.pay;

import com.ralmevia.queen.pay.entity.QueenWxPayOrder;
import com.ralmevia.queen.pay.entity.QueenWxSubOrder;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * WeChat payments: a prepaid order or a withholding contract from the server is handed to the
 * WeChat app.
 */
public class WxPayHelper {
    /** The WeChat business type of a withholding (auto-renew) contract page. */
    private static final int BUSINESS_TYPE_ENTRUST = 12;

    public static boolean pay(QueenWxPayOrder order) {
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        // The fixed package value WeChat expects for app payments; the other fields are passed on
        // from the server as they are.
        req.packageValue = "Sign=WXPay";
        req.sign = order.sign;
        // True only means WeChat accepted the request, not that the order was paid.
        return api(order.appid).sendReq(req);
    }

    public static boolean sub(QueenWxSubOrder order) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = BUSINESS_TYPE_ENTRUST;
        HashMap<String, String> query = new HashMap<>();
        query.put("pre_entrustweb_id", order.pre_entrustweb_id);
        req.queryInfo = query;
        return api(order.appid).sendReq(req);
    }

    /**
     * Registered on each call with the order's own appid rather than a fixed one.
     */
    private static IWXAPI api(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), appId, true);
        api.registerApp(appId);
        return api;
    }
}
