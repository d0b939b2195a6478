package com.ralmevia.queen.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.view.MainTabBar;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The host's and the server's side of the profile, setting, relation, report, search, image and
 * share tests: a user logged in at the server stand-in and in the app, calls to the server as
 * the app's URL builder makes them, the program's start to its main screen and the mine tab's
 * menu, and waiting for the main looper.
 */
public final class ProfileTestSupport {
    /**
     * The server this user was made on, and the uid and sid that authenticate its calls.
     */
    public final AppServer server;
    public final int uid;
    public final String sid;

    private ProfileTestSupport(AppServer server, int uid, String sid) {
        this.server = server;
        this.uid = uid;
        this.sid = sid;
    }

    /**
     * Logs a new user in by phone code, gives it a nick, and stores the login and the user's info
     * in the app the way the login flow does.
     */
    public static ProfileTestSupport login(String nick) throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // "13" and up to nine digits: nanoTime ending in 123456789 gives "13123456789". Leading
        // zeros of the remainder are dropped, so the number can be shorter.
        String phone = "13" + System.nanoTime() % 1000000000L;
        JsonObject code = call(server, null, "GET_SMS_CODE", "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\"}");
        // The code is the one the server issued for this phone, paired with the sms_id of that
        // request.
        JsonObject login = call(server, null, "SMS_CODE_LOGIN", "{\"dial_code\":\"86\",\"phone_number\":\"" + phone
                + "\",\"sms_id\":\"" + code.get("sms_id").getAsString() + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
        ProfileTestSupport me = new ProfileTestSupport(server, login.get("uid").getAsInt(), login.get("sid").getAsString());
        // The nick is set on the server before the info is read back, so the stored info already
        // holds it.
        me.call("USER_INFO_UPDATE", "{\"nick\":\"" + nick + "\",\"gender\":0}");
        // The stored login lets startMain reach the main screen without the login screens.
        StartFlow.storeLogin(me.uid, me.sid);
        QueenUserManager.getInstance().updateUserInfo(me.info());
        return me;
    }

    /**
     * The user's info as the server keeps it.
     */
    public UserInfoEntity info() throws Exception {
        JsonObject info = call("USER_INFO_GET", "{\"query_uid\":" + uid + "}").getAsJsonObject("info");
        return new Gson().fromJson(info, UserInfoEntity.class);
    }

    public JsonObject call(String key, String json) throws Exception {
        return call(server, this, key, json);
    }

    /**
     * Without a user the query has no uid or sid, as for the code and login calls. The sid is
     * URL-encoded, since it goes into the query. A reply that is not a JSON object throws.
     */
    private static JsonObject call(AppServer server, ProfileTestSupport user, String key, String json) throws Exception {
        String query = user == null ? "" : "?uid=" + user.uid + "&sid=" + URLEncoder.encode(user.sid, StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key + query))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        // Blocks until the whole reply is read, so each call has finished on the server before the
        // next line runs.
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /**
     * The program's start with the stored login: the launcher, then the main screen it brings to
     * the front.
     */
    public static MainActivity startMain() throws Exception {
        return (MainActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1500));
    }

    /**
     * The operator's mine tab menu of one row: its title and the router page its link opens.
     */
    public static String mineMenu(String title, String pname) {
        // Title and pname are put into the JSON as they are, so a quote or backslash in either
        // breaks it.
        return "{\"mine_config\":{\"menu\":[{\"content\":\"" + title + "\",\"link_url\":\"queen://?pname=" + pname + "\"}]}}";
    }

    /**
     * Taps the main screen's mine tab, then its menu row titled title (the operator's
     * mine_config), and returns the screen that row opens, or null when it opens none.
     */
    public static Activity openMineRow(MainActivity main, String title) throws Exception {
        // The menu rows come from the operator settings after the tab opens, so they are waited
        // for. When several rows share the title, the last one is tapped.
        main.findViewById(R.id.main_tab_bar).findViewWithTag(MainTabBar.MINE_TAB).performClick();
        ViewGroup menu = main.findViewById(R.id.my_menu_layout);
        // A one-slot array, since the lambda can only write through an effectively final holder.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (title.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.title_tv)).getText())) {
                    row[0] = menu.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.item_layout).performClick();
        return StartFlow.front(StartFlow.follow(null, 500));
    }

    /**
     * The list's item at position once the list holds it, laid out as the screen would.
     */
    public static View item(RecyclerView list, int position) throws InterruptedException {
        // The list is laid out at 1080 by 1920 so that the holder exists. Only a position that
        // fits in that area has one; any other gives null here.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapItem(RecyclerView list, int position) throws InterruptedException {
        item(list, position).performClick();
        // Runs what the click posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives up after 10 s of wall time. Each round runs the main thread's due work, then sleeps 20
     * ms so background threads can go on; the app's clock is not moved.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits as a device does: the main thread runs and the app's clock goes on (a little ahead of the
     * time that passed, so that a retry or a page timed on it is due when its thread wakes).
     */
    public static void waitOnClock(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The clock moves 100 ms for each 50 ms slept, twice the real pace, so delayed work
            // comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
