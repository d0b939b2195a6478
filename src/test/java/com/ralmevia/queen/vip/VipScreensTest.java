package com.ralmevia.queen.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.VipInfo;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.vip.activity.WatchMeActivity;
import com.ralmevia.queen.vip.dialog.VipObtainDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIP screens as their callers open them: the "who viewed me" list from VipRouter, and the
 * purchase dialog from QueenGoodsBuyManager.
 */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {
    private ActivityController<FragmentActivity> buyer;

    /** The page that opened the purchase dialog closes, and the dialog goes with it (buyGoods ties them). */
    @After
    public void closeTheBuyingPage() {
        if (buyer != null) {
            buyer.pause().stop().destroy();
        }
    }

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
    public void buyingSuperVipOpensThePurchaseDialogInTheSuperVipTheme() throws Exception {
        ProfileTestSupport.login("小绿");
        QueenUserManager.getInstance().getUserInfo().vip_info = new VipInfo();
        buyer = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = buyer.get();
        QueenGoodsBuyManager.GoodsBuyParam param = new QueenGoodsBuyManager.GoodsBuyParam();
        param.setType(QueenGoodsBuyManager.GoodsType.SVIP);
        QueenGoodsBuyManager.getInstance().buyGoods(page, param, null);

        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipObtainDialog);
        VipObtainDialog dialog = (VipObtainDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("开通超级会员", ((TextView) dialog.findViewById(R.id.all_title)).getText().toString());
    }
}
