package com.ralmevia.queen.gift;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static com.ralmevia.queen.profile.ProfileTestSupport.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ChatStart;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.facetime.activity.FaceTimeMatchActivity;
import com.ralmevia.queen.facetime.activity.ShadowIdlePhone;
import com.ralmevia.queen.facetime.fragment.FaceTimeLinkFragment;
import com.ralmevia.queen.gift.view.GiftCellView;
import com.ralmevia.queen.gift.view.GiftFlowLayout;
import com.ralmevia.queen.gift.widget.ThrottledClickListener;
import com.ralmevia.queen.voice_connection.fragment.DiscoveryMainFragmentTest;
import com.ralmevia.queen.withdraw.dialog.FirstBuyFavorableDialog;
import com.wellara.conn.ua.UaConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import server.AppServer;
import server.ChatApi;

/**
 * The chat's gift entry: the operator's gifts in the panel, a gift charged to the sender's coins,
 * and one beyond them refused with the app's gold dialog; four gifts to a row, eight to a page that a swipe away and
 * back shows again. In a video call, a gift's effect waits while the call is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    /** The operator's catalogue is in place before the app starts, as on a device: the app loads it as it is created. */
    @BeforeClass
    public static void catalogue() throws Exception {
        AppServer.shared().settings("{\"gifts\":[{\"id\":71,\"name\":\"玫瑰\",\"currencyNum\":10,\"currencyType\":\"金币\",\"giftType\":1},"
                + "{\"id\":72,\"name\":\"跑车\",\"currencyNum\":100,\"currencyType\":\"金币\",\"giftType\":1},"
                + "{\"id\":91,\"name\":\"星星\",\"currencyNum\":50}" + moreGifts(101, 117)
                + ",{\"id\":118,\"name\":\"棒棒糖\",\"currencyNum\":1,\"resource\":{\"type\":0,\"giftUrl3x\":\"http://127.0.0.1/118.png\"}}]}");
    }

    /** Gifts first..last of 1 coin each, named 花 and their id, as catalogue entries following others. */
    private static String moreGifts(int first, int last) {
        StringBuilder gifts = new StringBuilder();
        for (int id = first; id <= last; id++) {
            gifts.append(",{\"id\":").append(id).append(",\"name\":\"花").append(id).append("\",\"currencyNum\":1}");
        }
        return gifts.toString();
    }

    /**
     * The panel's buttons share one click throttle, a static of the process that reads the device's clock; each test
     * starts that clock again, so a send of the test before would still hold it. A new process starts it at 0.
     */
    @Before
    public void freshThrottle() throws Exception {
        Field last = ThrottledClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void logout() {
        ChatStart.closeAll();
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aGiftWithinTheBalanceIsChargedOneBeyondItOpensTheGoldDialog() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        server.settings("{\"gift_walls\":[{\"id\":7,\"name\":\"热门\",\"tabId\":111,\"buz_type\":1,\"giftIds\":[71,72]}]}");
        ChatApi.setCoins(server, me.uid, 30);
        ViewGroup wall = openWall(me, peer, 72);
        ArrayList<View> names = new ArrayList<>();
        waitFor(() -> {
            wall.findViewsWithText(names, "跑车", View.FIND_VIEWS_WITH_TEXT);
            return !names.isEmpty();
        });
        cellOf(wall, "玫瑰").performClick();
        wall.findViewById(R.id.txtSend).performClick();
        waitFor(() -> coins(me).equals("20") && ((TextView) wall.findViewById(R.id.txtMoneyAccount)).getText().toString().startsWith("20"));

        cellOf(wall, "跑车").performClick();
        // the panel's buttons take one tap per 500 ms
        Thread.sleep(600);
        wall.findViewById(R.id.txtSend).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FirstBuyFavorableDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20", coins(me));
        assertEquals(0, wall.getChildCount());
    }

    @Test
    public void aBagGiftIsSentFromTheBagNotTheCoins() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        server.settings("{\"gift_walls\":[],"
                + "\"gift_bags\":{\"" + me.uid + "\":[{\"goods_id\":501,\"gift_id\":91,\"count\":1,\"expire_time_desc\":\"3天后过期\"}]}}");
        ViewGroup wall = openWall(me, peer, 91);
        // the bag's page is made beside the first one and loads its gifts before its tab is tapped
        waitFor(() -> cellOf(wall, "x1") != null);
        ArrayList<View> tabs = new ArrayList<>();
        wall.findViewsWithText(tabs, "背包", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        cellOf(wall, "x1").performClick();
        wall.findViewById(R.id.txtSend).performClick();

        waitFor(() -> bag(me).size() == 0 && cellOf(wall, "x1") == null);
        assertEquals("0", coins(me));
    }

    @Test
    public void fourGiftsFitAcrossTheScreen() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        server.settings("{\"gift_walls\":[{\"id\":7,\"name\":\"热门\",\"tabId\":111,\"buz_type\":1,\"giftIds\":[71,72]}]}");
        ViewGroup wall = openWall(me, peer, 72);
        waitFor(() -> cellOf(wall, "跑车") != null);
        ViewGroup.LayoutParams cell = cellOf(wall, "跑车").getLayoutParams();
        assertTrue(cell.width * 4 <= wall.getResources().getDisplayMetrics().widthPixels);
        assertTrue(cell.height > cell.width);
    }

    /**
     * Seventeen gifts fill three pages of eight; the user swipes to the last page, so the pager lets the first one go,
     * and back to the first: each page comes back with its own gifts.
     */
    @Test
    public void aPageSwipedAwayFromComesBackWithItsGifts() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "139" + n, "小明");
        ServerUser peer = ServerUser.login(server, "134" + n, "小红");
        server.settings("{\"gift_walls\":[{\"id\":7,\"name\":\"热门\",\"tabId\":111,\"buz_type\":1,\"giftIds\":["
                + IntStream.rangeClosed(101, 117).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]}]}");
        ViewGroup wall = openWall(me, peer, 117);
        waitFor(() -> cellOf(wall, "花101") != null);
        ViewPager pages = (ViewPager) cellOf(wall, "花101").getParent().getParent();
        for (int page : new int[]{1, 2, 1, 0}) {
            pages.setCurrentItem(page);
        }
        assertEquals(2, pages.getChildCount());
        assertEquals(8, ((ViewGroup) pages.getChildAt(0)).getChildCount());
        assertEquals(8, ((ViewGroup) pages.getChildAt(1)).getChildCount());
        assertTrue(cellOf(wall, "花101") != null && cellOf(wall, "花109") != null);
    }

    /**
     * In a video match's call the peer sends a gift while the user has put the call in the background: its effect
     * waits, and plays as the call comes back.
     */
    @Test
    @Config(shadows = ShadowIdlePhone.class)
    public void aGiftThatComesWhileTheCallIsAwayPlaysWhenItIsBack() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "153" + n, "小明");
        ServerUser peer = ServerUser.login(server, "154" + n, "小红");
        server.settings("{\"call\":{},\"face_time_rule\":{\"rules\":[\"规则\"]},\"face_time_tips\":{\"matching_title\":\"匹配中\"},"
                + "\"video_match\":{\"daily_limit\":1},\"play_list\":{\"order_list\":[\"video_match\"]}}");
        ChatApi.setCoins(server, peer.uid, 10);
        try {
            // the match as FaceTimeMatchActivityTest starts it: the discovery tab's entry, the grant, the rules accepted
            MainActivity main = DiscoveryMainFragmentTest.start(me);
            DiscoveryMainFragmentTest.header(main, 2).getChildAt(0).performClick();
            DiscoveryMainFragmentTest.grantAsked(main, Manifest.permission.CAMERA);
            ActivityController<FaceTimeMatchActivity> call = Robolectric.buildActivity(FaceTimeMatchActivity.class,
                    DiscoveryMainFragmentTest.assertOpened(main, FaceTimeMatchActivity.class)).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ShadowDialog.getLatestDialog().findViewById(com.wellara.assassin.R.id.know_btn).performClick();
            TextView title = call.get().findViewById(R.id.title_tv);
            waitFor(() -> "匹配中".equals(title.getText().toString()));
            peer.call("FACETIME_TRY_START", "{\"startIfSuccess\":1}");
            // the call's screen has bound the peer's gifts, the connection that brings them is logged in, and the
            // catalogue the app loads as it starts holds the gift
            waitOnClock(() -> call.get().getSupportFragmentManager().findFragmentById(R.id.face_time_container) instanceof FaceTimeLinkFragment
                    && GiftManager2.INSTANCE.getPeerInfo() != null && GiftManager2.INSTANCE.getPeerInfo().uid == peer.uid
                    && UaConnectionManager.getConnection().isAuthenticated()
                    && GiftManager.getInstance().findGiftById(118) != null);

            call.pause();
            peer.call("SEND_GIFT", "{\"peer_id\":" + me.uid + ",\"gift_id\":118,\"buz_type\":3}");
            waitFor(() -> GiftManager2.INSTANCE.getTheGiftMsg() != null && GiftManager2.INSTANCE.getTheGiftMsg().from_uid == peer.uid);
            assertFalse(GiftManager2.INSTANCE.isAnimRunning());
            call.resume();
            // its effect is put up on the call (the catalogue's image fails to load, which may end the play at once)
            TextView intro = call.get().findViewById(R.id.gift_effect).findViewById(R.id.gift_intro);
            assertTrue(intro != null && intro.getText().toString().contains("棒棒糖"));
            call.pause().stop().destroy();
        } finally {
            me.call("FACETIME_MATCH_CANCEL", "{}");
            server.settings("{\"call\":{},\"face_time_rule\":null,\"face_time_tips\":null,\"play_list\":null,\"video_match\":null}");
            UaConnectionManager.stop();
        }
    }

    /** A cell set gone takes no room: the cells after it close up, and the page is as high as the rows it shows. */
    @Test
    public void aGoneCellTakesNoRoomOnThePage() {
        GiftFlowLayout page = new GiftFlowLayout(StartFlow.application());
        for (int i = 0; i < 3; i++) {
            page.addView(new View(StartFlow.application()), new ViewGroup.LayoutParams(100, 50));
        }
        page.getChildAt(1).setVisibility(View.GONE);
        page.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        assertEquals(100, page.getChildAt(2).getLeft());
        assertEquals(50, page.getMeasuredHeight());
    }

    /** The chat opened from the launcher, and its gift entry tapped once the catalogue holds giftId and the peer's profile has come. */
    private static ViewGroup openWall(ServerUser me, ServerUser peer, int giftId) throws Exception {
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        // the catalogue the app reloads as the user logs in (an earlier test's stays cached in this process till then)
        waitFor(() -> GiftManager.getInstance().findGiftById(giftId) != null);
        ChatStart.awaitProfile(chat);

        chat.findViewById(R.id.giftButton).performClick();
        return chat.findViewById(R.id.gift_wall_container);
    }

    private static JsonArray bag(ServerUser user) {
        try {
            return user.call("MY_BAG_LIST", "{}").getAsJsonObject("data").getAsJsonArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View cellOf(ViewGroup wall, String name) {
        ArrayList<View> names = new ArrayList<>();
        wall.findViewsWithText(names, name, View.FIND_VIEWS_WITH_TEXT);
        if (names.isEmpty()) {
            return null;
        }
        View cell = names.get(0);
        while (cell != wall && !(cell instanceof GiftCellView)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    private static String coins(ServerUser user) {
        try {
            return user.call("COIN_BALANCE_QUERY", "{}").get("coin").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
