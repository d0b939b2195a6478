package com.ralmevia.queen.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.StartFlow;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The host's and the server's side of the profile, setting, relation, report, search, image and
 * share tests: a user logged in at the server stand-in and in the app, calls to the server as
 * the app's URL builder makes them, and waiting for the main looper.
 */
public final class ProfileTestSupport {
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
        String phone = "13" + System.nanoTime() % 1000000000L;
        JsonObject code = call(server, null, "GET_SMS_CODE", "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\"}");
        JsonObject login = call(server, null, "SMS_CODE_LOGIN", "{\"dial_code\":\"86\",\"phone_number\":\"" + phone
                + "\",\"sms_id\":\"" + code.get("sms_id").getAsString() + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
        ProfileTestSupport me = new ProfileTestSupport(server, login.get("uid").getAsInt(), login.get("sid").getAsString());
        me.call("USER_INFO_UPDATE", "{\"nick\":\"" + nick + "\",\"gender\":0}");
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

    private static JsonObject call(AppServer server, ProfileTestSupport user, String key, String json) throws Exception {
        String query = user == null ? "" : "?uid=" + user.uid + "&sid=" + URLEncoder.encode(user.sid, StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key + query))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
