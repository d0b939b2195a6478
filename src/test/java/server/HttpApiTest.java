package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The HTTP API as the app's URL builder calls it: common uid/sid in the query, a POST's params as a JSON body,
 * answers read as BaseJsonResponse reads them (dm_error / error_msg).
 */
public class HttpApiTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceInfoPointsEveryKeyHere() throws Exception {
        JsonObject info = call("SERVICEINFO", null, "");
        assertEquals(0, info.get("dm_error").getAsInt());
        assertEquals(AppServer.KEYS.size(), info.getAsJsonArray("server").size());
        for (JsonElement e : info.getAsJsonArray("server")) {
            JsonObject server = e.getAsJsonObject();
            assertEquals(this.server.baseUrl() + "/" + server.get("key").getAsString(), server.get("url").getAsString());
        }
        JsonObject conn = call("LINK_TIME_GETCONFIG", null, "");
        assertEquals(server.host() + ":" + server.connPort(), conn.getAsJsonArray("uaip").get(0).getAsString());
    }

    @Test
    public void phoneCodeLoginCreatesTheUserOnce() throws Exception {
        assertEquals(0, call("USER_REGISTERED", null, "{\"dial_code\":\"86\",\"open_id\":\"13800000001\"}").get("registered").getAsInt());
        JsonObject first = login("13800000001");
        assertTrue(first.get("uid").getAsLong() > 0);
        assertFalse(first.get("sid").getAsString().isEmpty());
        assertFalse(first.get("token").getAsString().isEmpty());
        assertEquals(first.get("uid"), login("13800000001").get("uid"));
        assertNotEquals(first.get("uid"), login("13800000002").get("uid"));
    }

    @Test
    public void wrongCodeAndPasswordsAreRefused() throws Exception {
        String smsId = call("GET_SMS_CODE", null, "{\"dial_code\":\"86\",\"phone_number\":\"13800000003\"}").get("sms_id").getAsString();
        String wrong = server.smsCode("13800000003").equals("0000") ? "1111" : "0000";
        JsonObject refused = call("SMS_CODE_LOGIN", null, "{\"dial_code\":\"86\",\"phone_number\":\"13800000003\",\"sms_id\":\""
                + smsId + "\",\"code\":\"" + wrong + "\"}");
        assertNotEquals(0, refused.get("dm_error").getAsInt());

        JsonObject user = login("13800000003");
        JsonObject withPassword = call("UPDATE_LOGIN_PASSWORD", null, "{\"token\":\"" + user.get("token").getAsString()
                + "\",\"password\":\"secret\"}");
        assertEquals(user.get("uid"), withPassword.get("uid"));
        assertEquals(0, call("USER_LOGIN", null, "{\"dial_code\":\"86\",\"open_id\":\"13800000003\",\"password\":\"secret\"}")
                .get("dm_error").getAsInt());
        assertNotEquals(0, call("USER_LOGIN", null, "{\"dial_code\":\"86\",\"open_id\":\"13800000003\",\"password\":\"other\"}")
                .get("dm_error").getAsInt());
    }

    @Test
    public void profileEditsAreReadBackAndNeedASession() throws Exception {
        JsonObject me = login("13800000004");
        call("USER_INFO_ADD", me, "{\"nick\":\"Ann\",\"gender\":0}");
        call("USER_INFO_UPDATE", me, "{\"school\":\"North\",\"signature\":\"hi\"}");
        call("USER_INFO_UPDATE", me, "{\"category\":\"hobby\",\"type\":\"music\",\"value\":[\"jazz\"]}");
        JsonObject info = call("USER_INFO_GET", me, "{\"query_uid\":" + me.get("uid") + "}").getAsJsonObject("info");
        assertEquals("Ann", info.get("nick").getAsString());
        assertEquals("hi", info.get("signature").getAsString());
        assertEquals("North", info.getAsJsonObject("back").get("school").getAsString());
        assertEquals("jazz", info.getAsJsonArray("hobby").get(0).getAsJsonObject().getAsJsonArray("tags").get(0).getAsString());
        assertEquals(1, call("USER_REGISTERED", null, "{\"dial_code\":\"86\",\"open_id\":\"13800000004\"}").get("registered").getAsInt());

        assertEquals(604, call("USER_INFO_UPDATE", null, "{\"nick\":\"Bob\"}").get("dm_error").getAsInt());
    }

    @Test
    public void aTopicAndItsReplyShowInTheFeeds() throws Exception {
        JsonObject ann = login("13800000005");
        JsonObject bob = login("13800000006");
        long topicId = call("TOPIC_CREATE", ann, "{\"content_type\":0,\"content_v2\":{\"text\":\"rainy day\"}}")
                .getAsJsonObject("data").getAsJsonObject("topic_info").get("topic_id").getAsLong();

        JsonObject rec = call("TOPIC_REC_LIST", bob, "").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(topicId, rec.getAsJsonObject("topic_info").get("topic_id").getAsLong());
        assertEquals("rainy day", rec.getAsJsonObject("topic_info").get("content").getAsString());
        assertEquals(ann.get("uid"), rec.getAsJsonObject("user_info").get("uid"));

        call("TOPIC_REPLY", bob, "{\"topic_id\":" + topicId + ",\"content\":{\"text\":\"me too\"},\"content_type\":0}");
        JsonObject replies = call("TOPIC_REPLY_LIST", ann, "{\"topic_id\":" + topicId + ",\"count\":10}").getAsJsonObject("data");
        assertEquals(1, replies.get("all_count").getAsInt());
        JsonObject reply = replies.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("me too", reply.getAsJsonObject("reply_info").getAsJsonObject("content").get("text").getAsString());
        assertEquals(bob.get("uid"), reply.getAsJsonObject("user_info").get("uid"));
        assertEquals(1, call("TOPIC_MYLIST", ann, "").getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("reply_num").getAsInt());
    }

    @Test
    public void aPostAndItsCommentShowInTheTimeline() throws Exception {
        JsonObject ann = login("13800000007");
        JsonObject bob = login("13800000008");
        call("POST_CREATE", ann, "{\"content\":{\"text\":\"first post\",\"images\":[]}}");
        JsonObject item = call("REC_POST_LIST", bob, "{\"last_postid\":0}").getAsJsonObject("data")
                .getAsJsonArray("post_list").get(0).getAsJsonObject().getAsJsonObject("post_item");
        assertEquals("first post", item.getAsJsonObject("post").getAsJsonObject("content").get("text").getAsString());
        long postId = item.getAsJsonObject("post").get("post_id").getAsLong();

        call("COMMENT_CREATE", bob, "{\"post_id\":" + postId + ",\"content\":{\"text\":\"nice\"}}");
        JsonObject comment = call("COMMENT_GET", ann, "{\"post_id\":" + postId + "}").getAsJsonObject("data")
                .getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("nice", comment.getAsJsonObject("content").get("text").getAsString());
        assertEquals(bob.get("uid"), comment.getAsJsonObject("user_info").get("uid"));
    }

    @Test
    public void matchingPairsTwoWaitingUsers() throws Exception {
        JsonObject ann = login("13800000009");
        JsonObject bob = login("13800000010");
        long annTask = call("ANONYMOUS_MATCH", ann, "").getAsJsonObject("data").get("task_id").getAsLong();
        assertEquals(0, matchedPeer(ann, annTask));
        long bobTask = call("ANONYMOUS_MATCH", bob, "").getAsJsonObject("data").get("task_id").getAsLong();
        assertEquals(bob.get("uid").getAsLong(), matchedPeer(ann, annTask));
        assertEquals(ann.get("uid").getAsLong(), matchedPeer(bob, bobTask));
    }

    @Test
    public void anOrderStaysUnpaidAndOtherKeysAreStoredAsSent() throws Exception {
        JsonObject me = login("13800000011");
        String orderId = call("VIP_ORDER_SUBMIT", me, "{\"product_id\":3,\"pay_platform\":\"alipay\"}")
                .getAsJsonObject("data").getAsJsonObject("alipay_buy").get("order_id").getAsString();
        assertFalse(server.api().orders.get(orderId).get("paid").getAsBoolean());

        assertEquals(0, call("REPORT_ADD", me, "{\"reason\":\"spam\"}").get("dm_error").getAsInt());
        assertEquals("spam", server.api().received.get("REPORT_ADD").get(0).getAsJsonObject("params").get("reason").getAsString());
    }

    @Test
    public void settingsAreStoredAndReadBack() throws Exception {
        JsonObject me = login("13800000012");
        call("USER_SWITCH_UPDATE", me, "{\"key\":\"sound_in_app\",\"value\":1}");
        call("USER_SWITCH_UPDATE", me, "{\"key\":\"age_range\",\"min_age\":20,\"max_age\":30}");
        JsonObject setting = call("USER_SWITCH_GET", me, "{\"type\":\"private\"}").getAsJsonObject("setting");
        assertEquals(1, setting.get("sound_in_app").getAsInt());
        assertEquals(30, setting.get("max_age").getAsInt());

        server.api().settings.getAsJsonObject("main_switch").addProperty("default_tab", "feed");
        assertEquals("feed", call("MAIN_SWITCH", me, "").get("default_tab").getAsString());
        assertNotEquals(0, call("POINT_WITHDRAW", me, "{\"product_id\":1,\"account\":\"a@b\",\"name\":\"Ann\"}")
                .get("dm_error").getAsInt());
        assertEquals("a@b", call("WITHDRAW_ALIPAY_INFO", me, "").getAsJsonObject("data").get("account").getAsString());
    }

    private long matchedPeer(JsonObject user, long task) throws Exception {
        return call("ANONYMOUS_MATCH_RESULT", user, "{\"task_id\":" + task + "}").getAsJsonObject("data").get("peer_id").getAsLong();
    }

    private JsonObject login(String phone) throws Exception {
        return Clients.login(server, phone);
    }

    private JsonObject call(String key, JsonObject user, String json) throws Exception {
        return Clients.call(server, key, user, json);
    }
}
