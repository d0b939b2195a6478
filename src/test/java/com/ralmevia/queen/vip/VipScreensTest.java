package com.ralmevia.queen.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.vip.activity.WatchMeActivity;
import com.ralmevia.queen.vip.dialog.VipObtainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ProfileApi;

/**
 * The VIP screens: the "who viewed me" list from VipRouter, and the purchase dialog from the
 * program's start (the mine tab's menu row).
 */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {
    @Test
    public void theWhoViewedMeListShowsTheUnreadCountAndItsEmptyState() throws Exception {
        ProfileTestSupport.login("小蓝");
        Activity host = Robolectric.setupActivity(Activity.class);
        VipRouter.INSTANCE.openWatchMeList(host, 3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WatchMeActivity.class.getName(), intent.getComponent().getClassName());

        WatchMeActivity page = Robolectric.buildActivity(WatchMeActivity.class, intent).setup().get();
        assertEquals("谁看过我(3)", ((TextView) page.findViewById(R.id.tab_watch_me)).getText().toString());
        ProfileTestSupport.waitFor(() -> page.findViewById(R.id.watch_me_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theVipDialogListsTheOperatorsProductsAndAPurchaseEndsUnpaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小绿");
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"会员中心\",\"link_url\":\"queen://?pname=buy_vip_pop_window&type=vip\"}]},"
                + "\"vip_products\":{\"vip\":{\"default_pid\":11,\"products\":[{\"buy\":{\"product_id\":11,"
                + "\"product_type\":\"vip\",\"name\":\"一个月会员\",\"money_display\":\"30\"}}]}}}");
        ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "会员中心");

        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipObtainDialog);
        VipObtainDialog dialog = (VipObtainDialog) ShadowDialog.getLatestDialog();
        ViewGroup products = dialog.findViewById(R.id.vip_products);
        ProfileTestSupport.waitFor(() -> products.getChildCount() == 1);
        assertEquals("一个月会员\n30", ((TextView) products.getChildAt(0)).getText().toString());
        int before = ProfileApi.orders(me.server).size();
        dialog.findViewById(R.id.ali_obtain).performClick();

        ProfileTestSupport.waitFor(() -> ProfileApi.orders(me.server).size() > before);
        JsonObject order = ProfileApi.orders(me.server).get(before);
        assertEquals(me.uid, order.get("uid").getAsInt());
        assertEquals(11, order.get("product_id").getAsInt());
        assertEquals("alipay", order.get("pay_platform").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(0, me.info().vip_info.vip_status);
        assertTrue(dialog.isShowing());
    }
}
