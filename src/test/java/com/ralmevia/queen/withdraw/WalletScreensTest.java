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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.profile.activity.MyCertificationActivity;
import com.ralmevia.queen.withdraw.activity.CertificationActivity;
import com.ralmevia.queen.withdraw.activity.CoinGoldDetailedListActivity;
import com.ralmevia.queen.withdraw.activity.RechargeActivity;
import com.ralmevia.queen.withdraw.activity.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.ChatApi;
import server.ProfileApi;

/**
 * The wallet screens from the program's start: the mine tab's menu rows open the recharge, the
 * withdrawal, the coin flow and my certifications, whose real-name row opens the certification.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * Robolectric records the start without launching it. The class is checked before building, so
     * a wrong route fails with its class name.
     */
    private static <T extends Activity> T open(Activity host, Class<T> page) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String title(Activity page) {
        // The title bar's id comes from com.wellara.assassin.R, not the queen module's R.
        return ((QueenTitleBar) page.findViewById(com.wellara.assassin.R.id.title_bar)).getTitleView().getText().toString();
    }

    /** The recharge list of the start's data file (its coin_products), the coins a test's own call gave. */
    @Test
    public void aCoinProductChosenFromTheMineTabIsOrderedUnpaid() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小橙");
        // A relative path, so the test must run from the module's directory. The recharge list
        // then matches the start's data.
        JsonObject start = new JsonParser().parse(Files.readString(Paths.get("src/test/resources/server/operator.json"))).getAsJsonObject();
        // A menu with this one row only, so openMineRow finds it by its text.
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"充值\",\"link_url\":\"queen://?pname=gold_coin\"}]},"
                + "\"coin_products\":" + start.get("coin_products") + "}");
        ChatApi.setCoins(me.server, me.uid, 20);
        RechargeActivity page = (RechargeActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "充值");
        assertEquals("充值", title(page));
        TextView balance = page.findViewById(R.id.coin_balance);
        // The balance arrives after the screen is shown, so it is waited for. 20 is the amount set
        // just above.
        ProfileTestSupport.waitFor(() -> "金币余额：20".contentEquals(balance.getText()));
        View row = ProfileTestSupport.item((RecyclerView) page.findViewById(R.id.recharge_list), 0);
        assertEquals("60金币", ((TextView) row.findViewById(R.id.coin_tv)).getText().toString());
        row.findViewById(R.id.container).performClick();
        // Counted before the payment tap, so the new order is the one at index before.
        int before = ProfileApi.orders(me.server).size();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        ProfileTestSupport.waitFor(() -> ProfileApi.orders(me.server).size() > before);
        JsonObject order = ProfileApi.orders(me.server).get(before);
        assertEquals(31, order.get("product_id").getAsInt());
        // The order is placed but no payment completes in the test, so it stays unpaid.
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void aWithdrawalWithoutAnAlipayAccountAsksForOne() throws Exception {
        // One withdrawal product gives the list a row to tap. A freshly made user has no Alipay
        // account.
        ProfileTestSupport.login("小紫").server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"提现\",\"link_url\":\"queen://?pname=withdraw\"}]},"
                + "\"coin_products\":{\"2\":[{\"product_id\":21,\"type\":0}]}}");
        WithDrawActivity page = (WithDrawActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "提现");
        assertEquals("积分提现", title(page));
        ProfileTestSupport.tapItem((RecyclerView) page.findViewById(R.id.withdraw_list), 0);
        assertEquals(page.getString(R.string.withdraw_no_alipay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoinFlowShowsItsEmptyStateWhenTheServerHasNoRecords() throws Exception {
        ProfileTestSupport.login("小棕").server.settings(ProfileTestSupport.mineMenu("金豆流水", "coin_list"));
        CoinGoldDetailedListActivity page = (CoinGoldDetailedListActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "金豆流水");
        assertEquals("金豆流水", title(page));
        // The empty state shows only after the server's empty answer comes back, so it is waited
        // for.
        ProfileTestSupport.waitFor(() -> page.findViewById(R.id.none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void certificationStartsOnlyWithAFullLengthIdCard() throws Exception {
        ProfileTestSupport.login("小粉").server.settings(ProfileTestSupport.mineMenu("我的认证", "mine_certification"));
        MyCertificationActivity mine = (MyCertificationActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "我的认证");
        mine.findViewById(R.id.real_cert_layout).performClick();
        CertificationActivity page = open(mine, CertificationActivity.class);
        TextView start = page.findViewById(R.id.finish_certification);
        // Not clickable while the name and the ID card are empty.
        assertFalse(start.isClickable());

        ((EditText) page.findViewById(R.id.user_name)).setText("张三");
        ((EditText) page.findViewById(R.id.user_id_card)).setText("1101");
        // Both fields filled make the button clickable, even with a 4-character ID. The format is
        // checked only on tap.
        assertTrue(start.isClickable());
        start.performClick();
        // "1101" is refused on tap with the format message.
        assertEquals("身份证格式有误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationRefusesAnEmptyNameBesideAFullLengthIdCard() throws Exception {
        ProfileTestSupport.login("小灰").server.settings(ProfileTestSupport.mineMenu("我的认证", "mine_certification"));
        MyCertificationActivity mine = (MyCertificationActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "我的认证");
        mine.findViewById(R.id.real_cert_layout).performClick();
        CertificationActivity page = open(mine, CertificationActivity.class);
        ((EditText) page.findViewById(R.id.user_name)).setText("");
        ((EditText) page.findViewById(R.id.user_id_card)).setText("110101199001011234");
        page.findViewById(R.id.finish_certification).performClick();
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
