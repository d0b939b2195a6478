package com.ralmevia.queen.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/**
 * A user of the server stand-in on the test's side (the chat's other end): logs in by phone code
 * and calls the HTTP API as the app's URL builder does (uid/sid in the query, JSON body).
 */
public final class ServerUser {
    /**
     * uid and sid are public so tests can hand them to StartFlow.storeLogin and the app logs in as
     * this same user.
     */
    public final int uid;
    public final String sid;
    private final AppServer server;

    private ServerUser(AppServer server, int uid, String sid) {
        this.server = server;
        this.uid = uid;
        this.sid = sid;
    }

    public static ServerUser login(AppServer server, String phone, String nick) throws Exception {
        ServerUser user = login(server, phone);
        // The nick is put into the JSON as it is, so it must not hold a quote or a backslash.
        user.call("USER_INFO_UPDATE", "{\"nick\":\"" + nick + "\",\"gender\":0}");
        return user;
    }

    /** The stand-in's own code login: a code sent to the phone, then the login with that code. */
    public static ServerUser login(AppServer server, String phone) throws Exception {
        // There is no user yet, so the call goes out without uid and sid in the query.
        JsonObject code = call(server, "GET_SMS_CODE", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\"}");
        // The login quotes the sms_id from the code request and the code the server issued for
        // that phone.
        JsonObject login = call(server, "SMS_CODE_LOGIN", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone
                + "\",\"sms_id\":\"" + code.get("sms_id").getAsString() + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
        return new ServerUser(server, login.get("uid").getAsInt(), login.get("sid").getAsString());
    }

    public JsonObject call(String key, String json) throws Exception {
        return call(server, key, this, json);
    }

    private static JsonObject call(AppServer server, String key, ServerUser user, String json) throws Exception {
        // sid is URL-encoded because it may hold characters that are reserved in a query; uid is
        // an int and needs no encoding.
        String query = user == null ? "" : "?uid=" + user.uid + "&sid=" + URLEncoder.encode(user.sid, StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key + query))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        // Every call expects a JSON object back; any other body makes getAsJsonObject throw
        // IllegalStateException.
        return new JsonParser().parse(body).getAsJsonObject();
    }
}
