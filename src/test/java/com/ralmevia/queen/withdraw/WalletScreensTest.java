package com.ralmevia.queen.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.withdraw.activity.CertificationActivity;
import com.ralmevia.queen.withdraw.activity.CoinGoldDetailedListActivity;
import com.ralmevia.queen.withdraw.activity.RechargeActivity;
import com.ralmevia.queen.withdraw.activity.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet screens as WithDrawLauncher opens them, the withdrawal from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    private static <T extends Activity> T open(Activity host, Class<T> page) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String title(Activity page) {
        return ((QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getTitleView().getText().toString();
    }

    @Test
    public void theRechargeScreenOpensWithItsScene() throws Exception {
        ProfileTestSupport.login("小橙");
        Activity host = Robolectric.setupActivity(Activity.class);
        WithDrawLauncher.openRechargeWithScene(host, 4, 5);
        RechargeActivity page = open(host, RechargeActivity.class);
        assertEquals("充值", title(page));
        assertEquals(5, page.getIntent().getIntExtra("scene", 0));
    }

    @Test
    public void aWithdrawalWithoutAnAlipayAccountAsksForOne() throws Exception {
        ProfileTestSupport.login("小紫").server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"提现\",\"link_url\":\"queen://?pname=withdraw\"}]},"
                + "\"coin_products\":{\"2\":[{\"product_id\":21,\"type\":0}]}}");
        WithDrawActivity page = (WithDrawActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "提现");
        assertEquals("积分提现", title(page));
        ProfileTestSupport.tapItem((RecyclerView) page.findViewById(R.id.withdraw_list), 0);
        assertEquals(page.getString(R.string.withdraw_no_alipay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoinFlowShowsItsEmptyStateWhenTheServerHasNoRecords() throws Exception {
        ProfileTestSupport.login("小棕");
        Activity host = Robolectric.setupActivity(Activity.class);
        WithDrawLauncher.openCoinGoldDetail(host, 1);
        CoinGoldDetailedListActivity page = open(host, CoinGoldDetailedListActivity.class);
        assertEquals("金豆流水", title(page));
        ProfileTestSupport.waitFor(() -> page.findViewById(R.id.none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void certificationStartsOnlyWithAFullLengthIdCard() throws Exception {
        ProfileTestSupport.login("小粉");
        Activity host = Robolectric.setupActivity(Activity.class);
        WithDrawLauncher.openCertification(host, 2);
        CertificationActivity page = open(host, CertificationActivity.class);
        TextView start = page.findViewById(R.id.finish_certification);
        assertFalse(start.isClickable());

        ((EditText) page.findViewById(R.id.user_name)).setText("张三");
        ((EditText) page.findViewById(R.id.user_id_card)).setText("1101");
        assertTrue(start.isClickable());
        start.performClick();
        assertEquals("身份证格式有误！", ShadowToast.getTextOfLatestToast());
    }
}
