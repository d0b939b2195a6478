package com.ralmevia.queen.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralmevia.queen.pay.event.AliPayEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Alipay payments: an order string from the server goes to the Alipay SDK, whose answer is posted
 * as an AliPayEvent (result 1 paid, 0 not paid). A subscription is signed in the Alipay app through
 * its link.
 */
public class AliPayHelper {
    public static final String RESULT_PAID = "9000";

    private static final AliPayHelper INSTANCE = new AliPayHelper();

    public static AliPayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, String orderInfo) {
        // PayTask needs an Activity; any other context makes no payment and posts no event.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // The SDK call blocks until Alipay answers, so it runs off the main thread.
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> EventBus.getDefault().post(toEvent(result)),
                        e -> EventBus.getDefault().post(new AliPayEvent(0, e.getMessage())));
    }

    /**
     * The sign link opens in whatever app handles it; a null context or empty link does nothing.
     */
    public void sub(Context context, String signUri) {
        if (context == null || TextUtils.isEmpty(signUri)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(signUri)));
        } catch (ActivityNotFoundException e) {
            EventBus.getDefault().post(new AliPayEvent(0, e.getMessage()));
        }
    }

    static AliPayEvent toEvent(Map<String, String> result) {
        // Only resultStatus 9000 counts as paid; any other status, or no map, posts 0 with
        // Alipay's memo as the message.
        if (result != null && RESULT_PAID.equals(result.get("resultStatus"))) {
            return new AliPayEvent(1, "");
        }
        return new AliPayEvent(0, result == null ? "" : result.get("memo"));
    }
}
