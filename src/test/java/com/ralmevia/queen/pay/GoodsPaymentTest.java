package com.ralmevia.queen.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.queen.pay.event.AliPayEvent;
import com.ralmevia.queen.profile.ProfileTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An Alipay order as the purchase dialog places it: the server takes the order, Alipay (the
 * billing stand-in) answers, and the answer is posted for the screens waiting on it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsPaymentTest {
    private final Results results = new Results();

    public static class Results {
        final List<AliPayEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(AliPayEvent event) {
            events.add(event);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(results);
    }

    private AliPayEvent buy() throws Exception {
        Activity page = Robolectric.setupActivity(Activity.class);
        ActivityCollector.INST.init(page, page);
        EventBus.getDefault().register(results);
        QueenGoodsBuyManager.GoodsBuyParam param = new QueenGoodsBuyManager.GoodsBuyParam();
        param.setType(QueenGoodsBuyManager.GoodsType.SVIP);
        QueenGoodsBuyManager.getInstance().orderSubmit(param, 7L, false, "alipay");
        ProfileTestSupport.waitFor(() -> !results.events.isEmpty());
        return results.events.get(0);
    }

    @Test
    public void anAlipayOrderIsNotPaidUnlessAlipaySaysSo() throws Exception {
        ProfileTestSupport.login("小白");
        assertEquals(0, buy().result);
    }

    @Test
    public void anAlipayOrderThatAlipayPaidIsReportedPaid() throws Exception {
        ProfileTestSupport.login("小黑");
        PayTask.setNextResult(AliPayHelper.RESULT_PAID);
        assertEquals(1, buy().result);
    }
}
