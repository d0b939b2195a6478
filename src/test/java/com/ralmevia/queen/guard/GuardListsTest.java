package com.ralmevia.queen.guard;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ChatStart;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.dialog.ChatGuardDialog;
import com.ralmevia.queen.chat.dialog.ChatIntimacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.ChatApi;

/**
 * The guard page as its route opens it from the main screen: after gifts both ways, the other
 * user in whom I guard and in who guards me, with the closeness the gifts made; in the chat, the
 * guard button and the closeness the gifts made.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardListsTest {

    @After
    public void logout() {
        ChatStart.closeAll();
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void afterGiftsBothListsShowTheOtherUser() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "133" + n, "守护者");
        ServerUser peer = ServerUser.login(server, "130" + n, "小红");
        server.settings("{\"gifts\":[{\"id\":81,\"name\":\"玫瑰\",\"currencyNum\":10},{\"id\":82,\"name\":\"跑车\",\"currencyNum\":30}]}");
        ChatApi.setCoins(server, me.uid, 50);
        ChatApi.setCoins(server, peer.uid, 50);
        me.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":81}");
        peer.call("SEND_GIFT", "{\"peer_id\":" + me.uid + ",\"buz_type\":1,\"gift_id\":82}");
        StartFlow.storeLogin(me.uid, me.sid);
        Activity main = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 3000));

        RouterController.openUrl(main, "queen://?pname=guard");
        GuardActivity guard = (GuardActivity) StartFlow.front(StartFlow.follow(null, 1000));
        View lists = guard.findViewById(R.id.guard_container);
        waitFor(() -> texts(lists, "亲密度 10℃").size() == 1);
        View mine = (View) texts(lists, "亲密度 10℃").get(0).getParent();
        assertEquals("小红", ((TextView) mine.findViewById(com.wellara.assassin.R.id.nick)).getText().toString());

        guard.findViewById(R.id.tab_guard_me).performClick();
        waitFor(() -> texts(lists, "亲密度 30℃").size() == 1 && texts(lists, "亲密度：30  已守护：1天").size() == 1);
    }

    @Test
    public void afterMyGiftTheChatsGuardButtonShowsMeAsThePeersAngel() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "131" + n, "小明");
        ServerUser peer = ServerUser.login(server, "132" + n, "小红");
        server.settings("{\"gifts\":[{\"id\":81,\"name\":\"玫瑰\",\"currencyNum\":10}],\"guard_angel_text\":\"守护TA\"}");
        ChatApi.setCoins(server, me.uid, 10);
        me.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":81}");
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        View guardButton = chat.findViewById(R.id.guard_invite);
        waitFor(() -> guardButton.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() instanceof ChatIntimacyDialog);
        Dialog angel = ShadowDialog.getLatestDialog();
        assertEquals("我知道了", ((TextView) angel.findViewById(R.id.btn_tv)).getText().toString());
        angel.findViewById(R.id.btn_tv).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        guardButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatGuardDialog);
        assertEquals("守护TA", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
        assertEquals("立即取代", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.guard_btn)).getText().toString());
    }

    @Test
    public void theClosenessBarTappedTellsHowFarIAmFromTheAngel() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "134" + n, "小明");
        ServerUser peer = ServerUser.login(server, "135" + n, "小红");
        ServerUser angel = ServerUser.login(server, "136" + n, "小刚");
        server.settings("{\"gifts\":[{\"id\":81,\"name\":\"玫瑰\",\"currencyNum\":10},{\"id\":82,\"name\":\"跑车\",\"currencyNum\":30}]}");
        ChatApi.setCoins(server, me.uid, 10);
        ChatApi.setCoins(server, angel.uid, 30);
        angel.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":82}");
        me.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":81}");
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        waitFor(() -> chat.findViewById(R.id.guard_invite).getVisibility() == View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chat.findViewById(R.id.intimacy_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatIntimacyDialog);
        String distance = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.guardian_tv)).getText().toString();
        assertEquals("还差21.0°C\n成为Ta的守护天使", distance);
        // the bar counts tenths of a degree: 31°C to take the angel's place, 10°C mine
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.horizontal_progress);
        assertEquals(310, bar.getMax());
        assertEquals(100, bar.getProgress());
    }

    private static List<View> texts(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
