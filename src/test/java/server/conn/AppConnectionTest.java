package server.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellara.conn.Config;
import com.wellara.conn.ConnConfig;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.ua.UaConnectionManager;
import com.wellara.conn.ua.UaMsgCenter;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The app's own user connection (com.wellara.conn, plain login as ConnectionInitializer configures it) against the
 * server: it logs in, and a chat message another user sends over HTTP reaches its message center.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class AppConnectionTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        UaConnectionManager.stop();
        server.stop();
    }

    @Test
    public void theUserConnectionLogsInAndGetsTheMessagePushed() throws Exception {
        JSONObject ann = login("13700000001");
        JSONObject bob = login("13700000002");
        ConnConfig config = new ConnConfig(UInt32.valueOf(0), ProtocolConsts.DEFAULT);
        config.addressProvider = () -> new ConnectionInfo(server.host(), server.connPort());
        config.atomProvider = () -> common(bob);
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        UaMsgCenter.getInstance().addListener(received::add);

        Config.getInstance().init(RuntimeEnvironment.getApplication(), config);
        for (int i = 0; i < 100 && !UaConnectionManager.getConnection().isAuthenticated(); i++) {
            Thread.sleep(50);
        }
        assertTrue(UaConnectionManager.getConnection().isAuthenticated());

        post("MESSAGE_SEND", ann, "{\"peer_id\":" + bob.getInt("uid") + ",\"type\":1,\"content\":\"hello\"}");
        JSONObject push = null;
        for (int i = 0; i < 100 && push == null; i++) {
            Thread.sleep(50);
            for (JSONObject msg : received) {
                JSONObject item = msg.has("ms") ? msg.getJSONArray("ms").getJSONObject(0) : msg;
                push = "message".equals(item.optString("type")) ? item : push;
            }
        }
        assertEquals(ann.getInt("uid"), push.getInt("peer_id"));
        assertEquals("hello", push.getJSONObject("msg").getString("content"));
    }

    private JSONObject login(String phone) throws Exception {
        String smsId = post("GET_SMS_CODE", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\"}").getString("sms_id");
        return post("SMS_CODE_LOGIN", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\",\"sms_id\":\"" + smsId
                + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
    }

    private static JSONObject common(JSONObject user) {
        try {
            return new JSONObject().put("uid", user.getInt("uid")).put("sid", user.getString("sid"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject post(String key, JSONObject user, String json) throws Exception {
        String query = user == null ? "" : "?uid=" + user.getInt("uid") + "&sid=" + user.getString("sid");
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key + query))
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }
}
