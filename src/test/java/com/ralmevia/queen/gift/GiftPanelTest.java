package com.ralmevia.queen.gift;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ChatStart;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.gift.view.GiftCellView;
import com.ralmevia.queen.gift.widget.ThrottledClickListener;
import com.ralmevia.queen.withdraw.dialog.FirstBuyFavorableDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import server.AppServer;
import server.ChatApi;

/**
 * The chat's gift entry: the operator's gifts in the panel, a gift charged to the sender's coins,
 * and one beyond them refused with the app's gold dialog; four gifts to a row, eight to a page that a swipe away and
 * back shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    /** The operator's catalogue is in place before the app starts, as on a device: the app loads it as it is created. */
    @BeforeClass
    public static void catalogue() throws Exception {
        AppServer.shared().settings("{\"gifts\":[{\"id\":71,\"name\":\"玫瑰\",\"currencyNum\":10,\"currencyType\":\"金币\",\"giftType\":1},"
                + "{\"id\":72,\"name\":\"跑车\",\"currencyNum\":100,\"currencyType\":\"金币\",\"giftType\":1},"
                + "{\"id\":91,\"name\":\"星星\",\"currencyNum\":50}" + moreGifts(101, 117) + "]}");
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
