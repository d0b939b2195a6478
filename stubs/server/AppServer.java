// Stands in for the app's server: its HTTP API (the url keys of the service-info config) and its long connection,
// on this machine's loopback, in memory. Started by the start command and by tests, or alone by main.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app finds this server through its own service-info config: {@link #serviceInfoJson()} is the service-info
 * model (as ServiceInfoStore keeps it) whose every url key points here. Stored under the preference
 * "service-info-cache-public-env-s" it replaces the built-in one; SERVICEINFO answers the same, and
 * LINK_TIME_GETCONFIG gives the long connection's address (uaip), and the same one for the room broadcast's slot 0
 * (slot_saip).
 */
public final class AppServer {
    /** The url keys the app's requests name (ParamRequest urlKey, RequestUrl key, ...). */
    static final List<String> KEYS = Arrays.asList("""
            1V1_CALL_HEARTBEAT ACCOUNT_WITHDRAW_INFO ACTION_REPORT ACTIVITY_BANNER ADOLESCENT_OPOUP_CHECK
            ANONYMOUS_MATCH ANONYMOUS_MATCH_CANCEL ANONYMOUS_MATCH_CTL ANONYMOUS_MATCH_RESULT
            API_HALLTAB_INDEX_GET APPCONFIG_GET_RAW AUDIO_APPRECIATE_H5 BELIKED_ACTION BELIKED_LIST BGM_LIST BGM_TABS
            CERTIFICATION_RESULT CERTIFICATION_TOKEN CHATROOM_CON_START CHATROOM_INFO CHATROOM_INFO_UPDATE
            CHATROOM_MEMBER_INFO CHATROOM_OPER_HOTWORDS CHATROOM_REPORT CHAT_ASSISTANT_TABS CHAT_EMOJI_LIST
            CHAT_FIRE_CONFIRM CHAT_FIRE_INFO CHAT_GIF_SEARCH CHAT_GIF_TABS CHAT_GIF_WALL CHAT_TOPICS
            CIPHER_CREATE CLIENT_LOG_UPLOAD COIN_BALANCE_QUERY COIN_GOLD_RECORDS COIN_LESS_WINDOW COIN_PAY_LIST
            COIN_PRODUCT_LIST COMMENT_AGREE COMMENT_CREATE COMMENT_DELETE COMMENT_GET COMMENT_GET_ONE
            COMMENT_LEGAL COMMON_WINDOW COMMON_WINDOW_POPUP_NOTIFY CONFIG_APP_THEME CONFIG_INTEGRITY_GUIDE
            CONFIG_OPTION CONFIG_OUT_OF_TIMES CONFIG_SWIPE_FQ CONFIG_SWITCH CONTACT_LIST CONTACT_STATUS_GET
            CONTACT_SYNC CONTACT_TYPE_CHANGE DECLARATION_AGETAGS_CONFIG DECLARATION_EXPOSURE DECLARATION_GUIDE DISCOVERY_CHATROOM
            DISCOVERY_FRIEND_CHATROOM DIVERSION_CARD_EXPOSURE_UPLOAD EXPANSION_DECLARATION_GET
            EXPANSION_DECLARATION_UPDATE EXPOSURE_AB EXPOSURE_MY EXPOSURE_TASK_LIST EXPOSURE_USE
            FACETIME_CONFIG_TIPS FACETIME_EVALUATE FACETIME_EVALUATION_LIST FACETIME_HEARTBEAT
            FACETIME_MATCH_CANCEL FACETIME_MATCH_RULE FACETIME_TRY_START FACE_AUTHENTICATION_CHECK
            FACE_AUTHENTICATION_GUIDE FACE_GOLD_COUNT_GET FACE_GOLD_STATUS FACE_SEARCH FACE_USER_ADD
            FEED_FRIEND_LIST FEED_INFOS FEED_OWNER_HISTORY FEED_OWNER_NEW FEED_SQUARE_LIST
            GET_LYRIC_ACTIVITY_LABEL GET_LYRIC_ACTIVITY_LABELS GET_SMS_CODE GET_TOPIC_TABS GIFT_DETAIL
            GIFT_WALL GPS_LOCATE_UPDATE GREET_SEND GROUP_SAY_HI GROUP_SAY_HI_USERS GUARD_ANGEL_DETAIL
            GUARD_ME_LIST HALL_BANNER_INFO HOBBY_DETAIL IMAGE_UPLOAD INTIMACY_CONFIRM INTIMACY_INFO
            INVITE_FRIENDS_SHARE IP_REFLECT LETTER_DEL LETTER_DETAIL LETTER_LIST LETTER_READ LETTER_SETTING
            LETTER_SETTING_SEARCH LINK_TIME_GETCONFIG LOG_CONFIG LOG_NETWORK_CHECK LYRIC_ACTIVITY_CLICK LYRIC_LIST
            LYRIC_NAV LYRIC_PROPOSE LYRIC_REC_BGM MAIN_SWITCH MAP_FRIEND MAP_HEART_REPORT MAP_NEAR_BYPOS
            MAP_USER_SEARCH MATCH_CAT_GET MATCH_CAT_UPDATE MATCH_CHAT_RELEASE MATCH_COMMON_LIST MATCH_COURTSHIP
            MATCH_COURTSHIP_DETAIL MATCH_DELAY MATCH_DISPATCH_HELP_TEXT MATCH_DISPATCH_REJECT
            MATCH_DIVERSION_NO_INTEREST MATCH_END_DIVERSION MATCH_GET_RULE MATCH_GITF_COUNT_DIALOG MATCH_INFO
            MATCH_LEFT_COUNT MATCH_LIST MATCH_READ MATCH_RELEASE MATCH_START_RULE MEDUSA_BASE_FLASH_PAGE
            MESSAGE_CALL MESSAGE_CALL_ACK MESSAGE_CALL_ANSWER MESSAGE_CALL_HANG_UP MESSAGE_CALL_HEARTBEAT MESSAGE_CALL_ROOM_EXISTS MESSAGE_CALL_UNLINE MESSAGE_CALL_WEAKNET_NOTIFY MATCH_START MATCH_CAT_START MATCH_STOP MATCH_DESC MATCH_CALL_INFO MATCH_FREE_TIME_CONFIG MATCH_HANGUP_TOAST MATCH_DISPATCH_FAIL_REASON MATCH_RELATION_UPDATE 1V1_CALL_HEARTBEAT_V2
            MESSAGE_CLEAR MESSAGE_FACETIME_ACK MESSAGE_FACETIME_ANSWER MESSAGE_FACETIME_CALL
            MESSAGE_FACETIME_HANG_UP MESSAGE_FACETIME_HEARTBEAT MESSAGE_FACETIME_ROOM_EXISTS
            MESSAGE_FACETIME_UNLINE MESSAGE_FACETIME_WEAKNET_NOTIFY MESSAGE_HI MESSAGE_HISTORY MESSAGE_LATEST
            MESSAGE_PAGE MESSAGE_READ MESSAGE_SEND MESSAGE_SEND_SWITCH MESSAGE_USER_CARD MY_BAG_LIST
            MY_GUARD_LIST PICK_ADD PICK_CARD_LIST PICK_GREET_GET PICK_GREET_SET PICK_NEXT PICK_PRIVILEGE
            PICK_REPLY PICK_TAB_INFO PLAY_LIST POINT_EXCHANGE POINT_WITHDRAW POSITION_IP_CHECK POST_CREATE
            POST_DEL POST_DETAIL POST_EXPOSURE POST_LIKE POST_NORM_CLOSE POST_NOTICE_EXPOSURE POST_NOTICE_LIST
            PUSH_POPUP_CALLBACK PUSH_REGISTER RECHARGE_AD_BANNER REC_DECLARATION_LIST REC_LIKE_DETAIL REC_LIST
            REC_POST_LIST RELATION_FRIEND_APPLY RELATION_FRIEND_DELETE RELATION_FRIEND_LIST
            RELATION_FRIEND_REAMRK_NAME_ADD RELATION_USER_BLOCK RELATION_USER_BLOCK_CANCEL
            RELATION_USER_BLOCK_LIST REPORT_ADD REPORT_GET_REASON RESOURCES_BUSINESS_GET SEND_GIFT
            SENSITIVE_REPORT SERVICEINFO SHARE_CALLBACK SHARE_INFO SHARE_PICK_CONFIG SMS_CODE_LOGIN
            TASKCENTER_TASK_LIST TASKCENTER_TASK_UNDONE TEST_GET_ENTRANCE TOPIC_ACTIVITY_LIST
            TOPIC_ACTIVITY_PAGE TOPIC_CHECK_VOICE_TOPIC TOPIC_CREATE TOPIC_DELETE TOPIC_GUIDE_IGNORE
            TOPIC_HOME_BANNER TOPIC_LIKE TOPIC_LIKE_LIST TOPIC_LIMIT TOPIC_MOOD_GUIDE TOPIC_MYLIST
            TOPIC_NO_INTEREST TOPIC_OTHERS_LIST TOPIC_POPUP TOPIC_QUERY TOPIC_REC_LIST TOPIC_REPLY
            TOPIC_REPLY_LIST TOPIC_SUB_REC_LIST TOPIC_USER_EXAMPLE TOPIC_VISIT_COUNT TRUTH_INVITE
            TRUTH_INVITE_ACCEPT TRUTH_PUNCH_CONFIRM TRUTH_PUNCH_STATUS TRUTH_QUESTION_CONFIRM
            UNITE_CONFIG_CENTER_GET UPDATE_LOGIN_PASSWORD UPGRADE_CHECK UPLOAD_TOKEN USER_ACTION USER_ACTIVE
            USER_ACTIVE_STATUS USER_BELIKED_ALL_INFO USER_BELIKED_DEL USER_BELIKED_LIST USER_CHATROOM_INFO
            USER_CONFIG_GET USER_DEACTIVE USER_HOMEPAGE USER_ID_SHARE USER_IM_TOKEN_GET USER_INFO USER_INFO_ADD
            USER_INFO_GET USER_INFO_INTEGRITY USER_INFO_OPTION_CONFIG USER_INFO_PLATFORM USER_INFO_UPDATE
            USER_LIKE_LIST USER_LIKE_READ USER_LOC_REPORT USER_LOGIN USER_LOGIN_PLATFORM USER_OAUTH_LOGIN
            USER_PHONENUM_STATUS_GET USER_PHONENUM_UPDATE USER_PHONE_CONTACTS USER_PHOTO_ADD USER_PHOTO_DELETE
            USER_PHOTO_GET USER_PHOTO_UPDATE USER_PRIVACY_AGREEMENT USER_PRO_WINDOW USER_PRO_WINDOW_PASS USER_REGISTERED
            USER_SEARCH_GREET USER_SERVICES_AGREEMENT USER_SWITCH_GET USER_SWITCH_UPDATE USER_VERIFY_FACE USER_VISIT_LIST
            USER_WATCH_COUNT USER_WATCH_HOME USER_WATCH_LIST VERFICATION_CODE VIP_AD_POPUP VIP_DETAIL_LINK VIP_ORDER_SUBMIT
            VIP_PRIVILEGE_GUIDE VIP_PRODUCT_BANNERS VIP_PRODUCT_LIST VOICETIME_MATCH_USERS
            VOICE_APPRECIATE_RETEST VOICE_LIRIC_THEMES VOICE_SHARE_IMAGE_INFO VOICE_TASK_POPUP
            VOICE_TIME_COMMENT VOICE_TIME_COMMENT_LIST VOICE_UPLOAD WITHDRAW_ALIPAY_INFO WITHDRAW_RULE
            WX_PAY_ENABLE
            """.trim().split("\\s+"));
    /** The operator's web pages the app opens by their service-info key: each address answers a plain page that names it. */
    static final List<String> PAGES = Arrays.asList("""
            BREAKICE_H5 COIN_LOTTERY FACE_TEST FEEDBACK_H5 FLOP_RULE_BOY FLOP_RULE_GIRL H5_ABOUT_HTML
            H5_DECLARATION_TEMPLATE H5_PRIVACY_HTML NEWCOMMER_GUIDE_H5 PRIVACY_H5 RANK_LIST_INFO VIP_BUY_PRIVACY
            """.trim().split("\\s+"));
    /** Address prefixes the app puts before a relative file path (an image's, a voice's): where serve gives files. */
    static final List<String> FILE_PREFIXES = Arrays.asList("IMAGE", "VOICE_DOWNLOAD");

    private static AppServer shared;

    private final Api api = new Api(this);
    private final ConnServer conn = new ConnServer(api);
    private HttpServer http;
    private ExecutorService executor;
    private int connPort;

    private AppServer() {
    }

    /**
     * One server for this process (or Robolectric sandbox), started on first use, so the service-info JSON stored
     * once stays right for every later run in it.
     */
    public static synchronized AppServer shared() throws IOException, InterruptedException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Starts both servers on loopback ports chosen now. */
    public static AppServer start() throws IOException, InterruptedException {
        return start(0, 0);
    }

    /** Starts both servers on these loopback ports (0: any free one). */
    public static AppServer start(int httpPort, int connPort) throws IOException, InterruptedException {
        AppServer s = new AppServer();
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server-http");
            t.setDaemon(true);
            return t;
        });
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.executor);
        s.http.start();
        s.connPort = s.conn.start(connPort);
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        conn.stop();
    }

    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public String baseUrl() {
        return "http://" + host() + ":" + http.getAddress().getPort();
    }

    public int connPort() {
        return connPort;
    }

    /** The service-info model whose every url key points at this server: {md5, logid, switch, server: [{key, url}]}. */
    public String serviceInfoJson() {
        com.google.gson.JsonArray servers = new com.google.gson.JsonArray();
        for (String key : java.util.stream.Stream.concat(KEYS.stream(), PAGES.stream()).toList()) {
            servers.add(Json.obj("key", key, "url", baseUrl() + "/" + key));
        }
        for (String key : FILE_PREFIXES) {
            servers.add(Json.obj("key", key, "url", baseUrl() + "/file/"));
        }
        return Json.obj("md5", ConnServer.md5(servers.toString()), "logid", "", "switch", new com.google.gson.JsonArray(),
                "server", servers).toString();
    }

    /**
     * Sets the operator's data: catalogues (gifts, products, tasks, pop-ups, reasons...), switches and limits. Each
     * top-level key of this JSON object replaces the stored one; the start command loads them from its data file.
     */
    public void settings(String json) {
        synchronized (api) {
            Json.parse(json).getAsJsonObject().entrySet().forEach(e -> api.settings.add(e.getKey(), e.getValue()));
        }
        conn.pushPopups();
    }

    /** The last verification code texted to this phone number (the server prints each one too). */
    public String smsCode(String phone) {
        return api.lastSmsCode(phone);
    }

    /** The batches of tracked events the app uploaded to its log service (CLIENT_LOG_UPLOAD), as their text. */
    public List<String> logs() {
        synchronized (api) {
            return new java.util.ArrayList<>(api.logs);
        }
    }

    Api api() {
        return api;
    }

    void push(long uid, JsonObject msg) {
        conn.push(uid, msg);
    }

    void broadcast(String liveid, JsonElement msg) {
        conn.broadcast(liveid, msg);
    }

    int onlineCount() {
        return conn.onlineCount();
    }

    boolean isOnline(long uid) {
        return conn.isOnline(uid);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/file/")) {
            // a stored upload, or no such file
            out = api.files.get(path.substring(6));
            status = out == null ? 404 : 200;
            out = out == null ? utf8("no such file") : out;
            type = "application/octet-stream";
        } else if (PAGES.contains(path.substring(1))) {
            out = utf8("<!DOCTYPE html><html><head><title>" + path.substring(1) + "</title></head><body>" + path.substring(1)
                    + "</body></html>");
            type = "text/html; charset=utf-8";
        } else {
            out = utf8(answer(ex, path.substring(1)).toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // one exchange per connection: a kept-alive connection that the client reuses could lose its answer
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Query parameters (the first of a name: the builder puts the common ones first), with the body's over them: a
     * JSON object, a form, or multipart fields. The uploaded file is the multipart file part, or else the whole body.
     * The caller is the session the common uid and sid name.
     */
    private JsonObject answer(HttpExchange ex, String key) throws IOException {
        JsonObject query = form(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        byte[] file = raw;
        if (contentType.startsWith("multipart/")) {
            file = multipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                body = Json.parse(text).getAsJsonObject();
            } else if (contentType.contains("form-urlencoded")) {
                body = form(text);
            }
        }
        // a name the request's own fields share with the common ones: the request's value, which comes after
        JsonObject params = form(ex.getRequestURI().getRawQuery(), true);
        body.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        JsonObject common = query.has("uid") ? query : params;
        Api.User me = api.session(str(common, "uid"), str(common, "sid"));
        JsonObject result;
        try {
            result = api.handle(new Api.Call(key, params, body, me, ex.getRemoteAddress().getAddress().getHostAddress(), file));
            if (!result.has("dm_error")) {
                result.addProperty("dm_error", 0);
                result.addProperty("error_msg", "");
            }
        } catch (Api.Failure f) {
            result = Json.obj("dm_error", f.code, "error_msg", f.getMessage());
        } catch (RuntimeException e) {
            result = Json.obj("dm_error", 500, "error_msg", String.valueOf(e));
        }
        return result;
    }

    private static JsonObject form(String raw) {
        return form(raw, false);
    }

    private static JsonObject form(String raw, boolean last) {
        JsonObject o = new JsonObject();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (last || !o.has(name)) {
                    o.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return o;
    }

    /** Text parts go into fields; returns the first file part's bytes (or null). */
    private static byte[] multipart(byte[] raw, String boundary, JsonObject fields) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            int name = head.indexOf("name=\"");
            if (head.contains("filename=")) {
                file = file == null ? content : file;
            } else if (name >= 0) {
                fields.addProperty(head.substring(name + 6, head.indexOf('"', name + 6)), new String(content, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Runs alone: java server.AppServer [httpPort [connPort]]; prints the service-info JSON to store. */
    public static void main(String[] args) throws Exception {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[server] http " + s.baseUrl() + ", long connection " + s.host() + ":" + s.connPort());
        System.out.println("[server] service-info-cache-public-env-s = " + s.serviceInfoJson());
    }
}
