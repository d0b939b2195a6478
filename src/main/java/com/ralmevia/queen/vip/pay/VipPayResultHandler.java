/*
 * Filters JSON events down to VIP purchase results and hands them to subclasses as VipPayEvent
 * objects. For a "vip_buy_result" type, onEvent converts the whole JSON object with fastjson and
 * passes it to onVipPayResult.
 */
package com.ralmevia.queen.vip.pay;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.queen.pay.event.VipPayEvent;
import com.ralmevia.queen.user.base.JsonEventObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class VipPayResultHandler extends JsonEventObserver {

    public static ChangeQuickRedirect changeQuickRedirect18;

    @Override
    public void onEvent(@NonNull String key, @NonNull JSONObject value) {

        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect18, false, 415, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }

        // optString returns an empty string when "type" is missing, so such events fail the match
        // and are dropped.
        String type = value.optString("type");
        if (TextUtils.equals("vip_buy_result", type)) {
            VipPayEvent vipPayEvent = JSON.parseObject(value.toString(), VipPayEvent.class);
            // A null parse result is skipped, so onVipPayResult receives only non-null events.
            if (vipPayEvent != null) {
                onVipPayResult(vipPayEvent);
            }
        }
    }

    public abstract void onVipPayResult(@NonNull VipPayEvent vipPayEvent);
}
