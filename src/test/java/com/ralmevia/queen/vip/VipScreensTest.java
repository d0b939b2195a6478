package com.ralmevia.queen.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.pay.AliPayHelper;
import com.ralmevia.queen.pay.event.AliPayEvent;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.vip.activity.WatchMeActivity;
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

import server.ProfileApi;

/**
 * The VIP screens from the program's start (the mine tab's menu rows): the "who viewed me" list as the
 * router opens it, and the purchase dialog; Alipay's answer is posted as paid only when it says so, and membership
 * comes from no unpaid order nor a profile update.
 */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {
    @Test
    public void theWhoViewedMeListFromTheMineTabShowsItsEmptyState() throws Exception {
        ProfileTestSupport.login("小蓝").server.settings(ProfileTestSupport.mineMenu("谁看过我", "message_watch"));
        WatchMeActivity page = (WatchMeActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "谁看过我");
        ProfileTestSupport.waitFor(() -> page.findViewById(R.id.watch_me_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * The purchase dialog of the operator's products of one type, from the mine tab's row; waits
     * until it lists them.
     */
    private static VipObtainDialog openPurchase(ProfileTestSupport me, String type, String product) throws Exception {
        // The menu row links to the purchase dialog for this type. vip_products gives that type
        // exactly the one product passed in.
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"会员中心\",\"link_url\":\"queen://?pname=buy_vip_pop_window&type=" + type + "\"}]},"
                + "\"vip_products\":{\"" + type + "\":{\"products\":[" + product + "]}}}");
        ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "会员中心");
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipObtainDialog);
        VipObtainDialog dialog = (VipObtainDialog) ShadowDialog.getLatestDialog();
        // Products load after the dialog opens; exactly one child is expected, matching the one
        // product set.
        ProfileTestSupport.waitFor(() -> ((ViewGroup) dialog.findViewById(R.id.vip_products)).getChildCount() == 1);
        return dialog;
    }

    /** What Alipay's answers were posted as (AliPayEvent), for the screens waiting on them. */
    public static class AlipayAnswers {
        /**
         * Answers are kept in posting order, and the tests read get(0).
         */
        final List<AliPayEvent> got = new ArrayList<>();

        @Subscribe
        public void onEvent(AliPayEvent event) {
            got.add(event);
        }
    }

    /**
     * JUnit makes a new instance per test, so answers never carry events from another test.
     */
    private final AlipayAnswers answers = new AlipayAnswers();

    @After
    public void tearDown() {
        // The default bus outlives the test. Unregistering stops this instance from receiving
        // later tests' events.
        EventBus.getDefault().unregister(answers);
    }

    /** Pays the chosen product with Alipay and returns the order the server keeps. */
    private JsonObject payWithAlipay(ProfileTestSupport me, VipObtainDialog dialog) throws Exception {
        // Orders from other tests stay on the server. Counting first lets the new order be read at
        // index before.
        int before = ProfileApi.orders(me.server).size();
        // Registered before the tap, so an answer posted right after it is not missed.
        EventBus.getDefault().register(answers);
        dialog.findViewById(R.id.ali_obtain).performClick();
        ProfileTestSupport.waitFor(() -> ProfileApi.orders(me.server).size() > before);
        JsonObject order = ProfileApi.orders(me.server).get(before);
        assertEquals(me.uid, order.get("uid").getAsInt());
        assertEquals("alipay", order.get("pay_platform").getAsString());
        return order;
    }

    @Test
    public void theVipDialogListsTheOperatorsProductsAndAPurchaseEndsUnpaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小绿");
        VipObtainDialog dialog = openPurchase(me, "vip", "{\"buy\":{\"product_id\":11,\"product_type\":\"vip\",\"name\":\"一个月会员\",\"money_display\":\"30\"}}");
        // A product row shows the name and money_display on two lines.
        assertEquals("一个月会员\n30", ((TextView) ((ViewGroup) dialog.findViewById(R.id.vip_products)).getChildAt(0)).getText().toString());

        JsonObject order = payWithAlipay(me, dialog);
        assertEquals(11, order.get("product_id").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        // Alipay (the billing stand-in) answered "not paid", and the app posts it so
        ProfileTestSupport.waitFor(() -> !answers.got.isEmpty());
        // Without a preset result the payment answers not paid, and the app posts it as 0.
        assertEquals(0, answers.got.get(0).result);
        // nor does a profile update that names a membership make one
        me.call("USER_INFO_UPDATE", "{\"vip_info\":{\"vip_type\":1,\"vip_status\":1}}");
        assertEquals(0, me.info().vip_info.vip_status);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAlipayOrderThatAlipayPaidIsReportedPaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小黑");
        VipObtainDialog dialog = openPurchase(me, "vip", "{\"buy\":{\"product_id\":11,\"product_type\":\"vip\",\"name\":\"一个月会员\"}}");
        // Set before the tap, since the payment reads its result when it runs.
        PayTask.setNextResult(AliPayHelper.RESULT_PAID);
        payWithAlipay(me, dialog);
        ProfileTestSupport.waitFor(() -> !answers.got.isEmpty());
        assertEquals(1, answers.got.get(0).result);
    }

    @Test
    public void aSubscriptionOpensAlipaysSigningPageAndStaysUnpaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小青");
        VipObtainDialog dialog = openPurchase(me, "svip", "{\"sub\":{\"product_id\":12,\"product_type\":\"svip\",\"name\":\"连续包月\"}}");

        JsonObject order = payWithAlipay(me, dialog);
        assertEquals(1, order.get("is_sub").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        // A one-element array lets the lambda below store the intent it found.
        Intent[] signing = new Intent[1];
        ProfileTestSupport.waitFor(() -> (signing[0] = shadowOf(StartFlow.application()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, signing[0].getAction());
        // The signing page is opened with the server's order id in its link.
        assertEquals("alipays://platformapi/startapp?order_id=" + order.get("order_id").getAsString(), signing[0].getDataString());
        // An opened signing page alone does not make the user a member.
        assertEquals(0, me.info().vip_info.vip_status);
    }
}
