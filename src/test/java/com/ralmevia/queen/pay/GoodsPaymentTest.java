package com.ralmevia.queen.pay;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pay.event.AliPayEvent;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.vip.dialog.VipObtainDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An Alipay order as the purchase dialog places it, opened from the program's start: the server takes the order, Alipay (the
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

    /** From the program's start: the mine tab's row of the VIP purchase dialog, its one product paid with Alipay. */
    private AliPayEvent buy(ProfileTestSupport me) throws Exception {
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"会员中心\",\"link_url\":\"queen://?pname=buy_vip_pop_window&type=vip\"}]},"
                + "\"vip_products\":{\"vip\":{\"products\":[{\"buy\":{\"product_id\":11,\"product_type\":\"vip\",\"name\":\"一个月会员\"}}]}}}");
        ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "会员中心");
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipObtainDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProfileTestSupport.waitFor(() -> ((ViewGroup) dialog.findViewById(R.id.vip_products)).getChildCount() == 1);
        EventBus.getDefault().register(results);
        dialog.findViewById(R.id.ali_obtain).performClick();
        ProfileTestSupport.waitFor(() -> !results.events.isEmpty());
        return results.events.get(0);
    }

    @Test
    public void anAlipayOrderIsNotPaidUnlessAlipaySaysSo() throws Exception {
        assertEquals(0, buy(ProfileTestSupport.login("小白")).result);
    }

    @Test
    public void anAlipayOrderThatAlipayPaidIsReportedPaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小黑");
        PayTask.setNextResult(AliPayHelper.RESULT_PAID);
        assertEquals(1, buy(me).result);
    }
}
