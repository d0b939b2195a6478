package server.conn;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ChatStart;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.gift.GiftManager2;
import com.ralmevia.queen.giftmessage.GiftMessageCenter;
import com.quavatro.ingkee.base.utils.pair.MessageEntry;
import com.wellara.assassin.operation_pop.dialog.OperationDialog;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.dispatch.MsgObserver;
import com.wellara.conn.core.e.login.LoginResultEvent;
import com.wellara.conn.ua.UaConnectionManager;
import com.wellara.conn.ua.UaMsgCenter;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.ProfileApi;

/**
 * The app's own long connection, as the program's start sets it going: it finds the server's address
 * (LINK_TIME_GETCONFIG), logs in, and a text from the other user shows at once in the conversation list; in the chat
 * opened from there the other user's gift arrives (a third user's gift to me is not the chat's); the operator's
 * pop-up is pushed and shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppConnectionTest {

    /**
     * A process of its own: no connection and no user in memory left by an earlier test (the app keeps both per
     * process; a user left there is the one the connection logs in as, though the start shows the login screen).
     * That test's app is still the context its logout needs; the app here is made only as the test starts it.
     */
    @Before
    public void freshProcess() {
        if (QueenUserManager.getInstance().getUid() != 0) {
            QueenUserManager.getInstance().logout();
        }
        UaConnectionManager.stop();
    }

    @After
    public void logout() throws Exception {
        ChatStart.closeAll();
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
        AppServer.shared().settings("{\"gifts\":[],\"push_popups\":[]}");
    }

    @Test
    public void aTextFromTheOtherUserArrivesLive() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "133" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        ServerUser third = ServerUser.login(server, "132" + n, "小刚");
        StartFlow.storeLogin(me.uid, me.sid);
        MainActivity main = (MainActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        main.findViewById(R.id.main_tab_bar).findViewWithTag("Message").performClick();
        waitOnClock(() -> UaConnectionManager.getConnection().isAuthenticated());

        send(peer, me, "在吗");
        RecyclerView contacts = main.findViewById(R.id.chat_contact_list);
        waitOnClock(() -> shows(contacts, "小红"));

        // 对方送的礼物交到这个聊天，第三个人送我的不算
        ActivityController<ChatMessageActivity> chat = ChatStart.open(main);
        server.settings("{\"gifts\":[{\"id\":71,\"name\":\"玫瑰\",\"giftType\":1}]}");
        peer.call("SEND_GIFT", "{\"peer_id\":" + me.uid + ",\"gift_id\":71}");
        waitOnClock(() -> GiftManager2.INSTANCE.getTheGiftMsg() != null
                && GiftManager2.INSTANCE.getTheGiftMsg().from_uid == peer.uid);
        List<String> gifts = new CopyOnWriteArrayList<>();
        Observer seen = (center, entry) -> gifts.add(String.valueOf(((MessageEntry<?, ?>) entry).getSecond()));
        GiftMessageCenter.getInstance().addObserver(seen);
        third.call("SEND_GIFT", "{\"peer_id\":" + me.uid + ",\"gift_id\":71}");
        waitOnClock(() -> gifts.stream().anyMatch(g -> g.contains("\"from_uid\":" + third.uid)));
        GiftMessageCenter.getInstance().deleteObserver(seen);
        assertEquals(peer.uid, GiftManager2.INSTANCE.getTheGiftMsg().from_uid);
        ChatStart.back(chat);
    }

    /**
     * Started logged out, the connection is refused; once the user logs in, its next try logs in as that user. When
     * that user logs out and another logs in, the connection is the new user's.
     */
    @Test
    public void aUserWhoLogsInAfterTheStartComesOnline() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "135" + n, "小明");
        ServerUser peer = ServerUser.login(server, "136" + n, "小红");
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        MsgObserver receiver = received::add;
        UaMsgCenter.getInstance().addListener(receiver);
        StartFlow.follow(StartFlow.launcherIntent(), 1000);
        waitOnClock(() -> UaConnectionManager.getConnection().isAlive());
        long refusedFor = System.currentTimeMillis() + 1000;
        waitOnClock(() -> System.currentTimeMillis() > refusedFor);
        assertFalse(UaConnectionManager.getConnection().isAuthenticated());

        StartFlow.storeLogin(me.uid, me.sid);
        send(peer, me, "在吗");
        waitOnClock(() -> received.stream().anyMatch(m -> m.toString().contains("在吗")));

        // 退出后另一个用户登录：连接以新用户重新登录
        QueenUserManager.getInstance().logout();
        StartFlow.storeLogin(peer.uid, peer.sid);
        send(me, peer, "你好");
        waitOnClock(() -> received.stream().anyMatch(m -> m.toString().contains("你好")));
        UaMsgCenter.getInstance().removeListener(receiver);
    }

    /**
     * The operator sets a pop-up: the stand-in pushes it to the user online, it shows over the main screen, and the app
     * reports it shown.
     */
    @Test
    public void anOperatorPopUpIsPushedAndShows() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "137" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
        // none to fetch (COMMON_WINDOW): a pop-up that shows came over the connection
        server.settings("{\"operation_popups\":[]}");
        StartFlow.follow(StartFlow.launcherIntent(), 1000);
        waitOnClock(() -> UaConnectionManager.getConnection().isAuthenticated());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OperationDialog);

        server.settings("{\"push_popups\":[{\"id\":" + n + ",\"popup_type\":0,\"image_url\":\"\",\"height_width_ratio\":1.2,"
                + "\"show_close_btn\":1}]}");
        waitOnClock(() -> ShadowDialog.getLatestDialog() instanceof OperationDialog && ShadowDialog.getLatestDialog().isShowing());
        waitOnClock(() -> ProfileApi.received(server, "PUSH_POPUP_CALLBACK").stream().anyMatch(p -> p.getAsJsonObject("params").get("id").getAsLong() == n
                && p.get("uid").getAsLong() == me.uid));
    }

    /**
     * Started logged out, every login is refused: the connection tries again ever more slowly (from 400 ms, half as
     * long again each time, up to 2 s).
     */
    @Test
    public void aRefusedLoginIsTriedAgainEverMoreSlowly() throws Exception {
        StartFlow.pointAtServer();
        StartFlow.follow(StartFlow.launcherIntent(), 1000);
        waitOnClock(() -> UaConnectionManager.getConnection().isAlive());
        List<Long> refused = new CopyOnWriteArrayList<>();
        UaConnectionManager.getConnection().addListener(new ConnectionListener() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof LoginResultEvent && !((LoginResultEvent) event).success) {
                    refused.add(SystemClock.elapsedRealtime());
                }
            }
        });
        waitOnClock(() -> refused.size() >= 6);
        assertTrue(refused.get(5) - refused.get(4) > 2 * (refused.get(2) - refused.get(1)));
    }

    private static void send(ServerUser from, ServerUser to, String text) throws Exception {
        from.call("MESSAGE_SEND", "{\"peer_id\":" + to.uid + ",\"type\":1,\"content\":\"{\\\"content\\\":\\\"" + text
                + "\\\"}\"}");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
