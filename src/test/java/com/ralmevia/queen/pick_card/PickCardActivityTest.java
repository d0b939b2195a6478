package com.ralmevia.queen.pick_card;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.pick_card.dialog.SharePickDialog;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.util.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.AppServer;

/**
 * Pick cards as the pick_card route opens them: the other user's declaration is a card; picking it
 * spends one of the day's picks, and the card is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCardActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aCardFromADeclarationIsPicked() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "156" + n, "小美");
        ServerUser peer = ServerUser.login(server, "159" + n, "小刚" + n);
        peer.call("EXPANSION_DECLARATION_UPDATE", "{\"dec_info\":{\"content\":\"周末一起去爬山吧\"}}");
        server.settings("{\"pick\":{\"daily_limit\":3,\"page_size\":100}}");
        StartFlow.storeLogin(me.uid, me.sid);
        // 翻牌的确认弹窗只在第一次出现
        UserPreferences.userBooleanPreference("SHOW_PICK_FRESH_TIP", true).set(false);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=pick_card");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PickCardActivity.class.getName(), intent.getComponent().getClassName());

        PickCardActivity page = Robolectric.buildActivity(PickCardActivity.class, intent).setup().get();
        waitFor(() -> card(page, "小刚" + n) != null);
        card(page, "小刚" + n).findViewById(R.id.pick_btn).performClick();
        // once picked, the next cards no longer hold it
        waitFor(() -> card(page, "小刚" + n) == null);
        JsonObject privilege = me.call("PICK_PRIVILEGE", "{}").getAsJsonObject("privilege");
        assertEquals(1, privilege.get("pick_used_cnt").getAsInt());
        assertEquals(2, privilege.get("pick_rest_cnt").getAsInt());
    }

    @Test
    public void anInstalledPlatformStartsItsShare() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "157" + n, "小美");
        StartFlow.storeLogin(me.uid, me.sid);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=pick_card");
        PickCardActivity page = Robolectric.buildActivity(PickCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PickShareConfigEntity config = new PickShareConfigEntity();
        config.users = new ArrayList<>();
        SharePickDialog dialog = new SharePickDialog(page, config, new PickCardsGetResult.Privilege(), "3");
        dialog.showDialog();
        RecyclerView platforms = dialog.findViewById(R.id.share_platforms);
        // WeChat is the first platform; its share starts with the spinner while the picture is drawn
        View item = ProfileTestSupport.item(platforms, 0);
        item.performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.loading).getVisibility());
    }

    private static View card(PickCardActivity page, String nick) {
        RecyclerView list = page.findViewById(R.id.card_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && nick.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
