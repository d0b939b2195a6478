package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The long connection as com.wellara.conn's user connection speaks it: login, heartbeat, business messages,
 * pushes, and the encrypted handshake.
 */
public class ConnServerTest {
    private static final int UA_HEARTBEAT = 16387;
    /** PortConfig.port, the command the app's call signalling goes out on. */
    private static final int BUSINESS = 21;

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
    public void aChatMessageReachesThePeerOnline() throws Exception {
        JsonObject ann = Clients.login(server, "13900000001");
        JsonObject bob = Clients.login(server, "13900000002");
        try (Clients.Conn bobConn = new Clients.Conn(server)) {
            ConnServer.Frame login = bobConn.login(bob);
            assertEquals(ConnServer.LOGIN, login.cmd);
            assertEquals(ConnServer.OK, login.rescode);

            Clients.call(server, "MESSAGE_SEND", ann, "{\"peer_id\":" + bob.get("uid") + ",\"type\":1,\"content\":\"{\\\"text\\\":\\\"hello\\\"}\"}");
            ConnServer.Frame push = bobConn.read();
            assertEquals(ConnServer.PUSH, push.cmd);
            assertTrue(new String(push.header, StandardCharsets.UTF_8).contains("msg-id"));
            JsonObject msg = Json.parse(new String(push.body, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("message", msg.get("type").getAsString());
            assertEquals("message", msg.getAsJsonObject("b").get("ev").getAsString());
            assertEquals(ann.get("uid"), msg.get("peer_id"));
            assertEquals("{\"text\":\"hello\"}", msg.getAsJsonObject("msg").get("content").getAsString());
            assertFalse(msg.getAsJsonObject("msg").get("is_sender").getAsBoolean());
        }
        JsonObject page = Clients.call(server, "MESSAGE_PAGE", bob, "{\"peer_id\":" + ann.get("uid") + ",\"count\":20}");
        assertEquals(1, page.getAsJsonArray("msgs").size());
        JsonObject contact = Clients.call(server, "CONTACT_LIST", bob, "{}").getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals(1, contact.get("unread_count").getAsInt());
        assertTrue(contact.get("contact_user").getAsString().contains("\"uid\":" + ann.get("uid")));
    }

    @Test
    public void aPushWaitsForItsUserToLogIn() throws Exception {
        JsonObject ann = Clients.login(server, "13900000003");
        JsonObject bob = Clients.login(server, "13900000004");
        Clients.call(server, "MESSAGE_SEND", ann, "{\"peer_id\":" + bob.get("uid") + ",\"type\":1,\"content\":\"later\"}");
        try (Clients.Conn bobConn = new Clients.Conn(server)) {
            assertEquals(ConnServer.LOGIN, bobConn.login(bob).cmd);
            assertEquals("later", bobConn.readJson().getAsJsonObject("msg").get("content").getAsString());
        }
    }

    @Test
    public void aGiftIsToldToTheReceiverAndTheSender() throws Exception {
        JsonObject ann = Clients.login(server, "13900000008");
        JsonObject bob = Clients.login(server, "13900000009");
        Clients.call(server, "SEND_GIFT", ann, "{\"peer_id\":" + bob.get("uid") + ",\"buz_type\":1,\"gift_id\":7}");
        for (JsonObject user : new JsonObject[]{bob, ann}) {
            try (Clients.Conn conn = new Clients.Conn(server)) {
                conn.login(user);
                JsonObject gift = conn.readJson();
                assertEquals("gift.receive", gift.getAsJsonObject("b").get("ev").getAsString());
                assertEquals(ann.get("uid"), gift.get("from_uid"));
                assertEquals(bob.get("uid"), gift.get("to_uid"));
                assertEquals(7, gift.get("gift_id").getAsInt());
            }
        }
    }

    @Test
    public void heartbeatsAreEchoedAndBusinessMessagesAnsweredAndRelayed() throws Exception {
        JsonObject ann = Clients.login(server, "13900000005");
        JsonObject bob = Clients.login(server, "13900000006");
        try (Clients.Conn annConn = new Clients.Conn(server); Clients.Conn bobConn = new Clients.Conn(server)) {
            annConn.login(ann);
            bobConn.login(bob);
            annConn.send(UA_HEARTBEAT, ann.get("uid").getAsLong(), new byte[0]);
            ConnServer.Frame beat = annConn.read();
            assertEquals(UA_HEARTBEAT, beat.cmd);
            assertEquals(0, beat.body.length);

            annConn.sendJson(BUSINESS, ann.get("uid").getAsLong(), "{\"uid\":" + ann.get("uid") + ",\"bus_buf\":{\"b\":{\"ev\":"
                    + "\"q.1v1.facetime\",\"id\":\"conn-msg-7\"},\"tp\":\"call.end\",\"peer_id\":" + bob.get("uid") + "}}");
            ConnServer.Frame answer = annConn.read();
            assertEquals(BUSINESS, answer.cmd);
            JsonObject b = Json.parse(new String(answer.body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("b");
            assertEquals("conn-msg-7", b.get("id").getAsString());
            assertEquals(0, b.get("err").getAsInt());
            JsonObject relayed = bobConn.readJson();
            assertEquals("call.end", relayed.get("tp").getAsString());
            assertEquals(ann.get("uid"), relayed.get("from_uid"));
        }
    }

    @Test
    public void theHandshakeHandsOutTheKeyLaterBodiesUse() throws Exception {
        JsonObject ann = Clients.login(server, "13900000007");
        long uid = ann.get("uid").getAsLong();
        JsonObject rsaKey = Json.parse(server.rsaKeyJson()).getAsJsonObject();
        try (Clients.Conn conn = new Clients.Conn(server)) {
            conn.send(ConnServer.HANDSHAKE, uid, handshake(rsaKey, uid, "noncenon"));
            ConnServer.Frame answer = conn.read();
            assertEquals(ConnServer.OK, answer.rescode);
            conn.key = Json.parse(new String(ConnServer.rc4(answer.body, "noncenon"), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("key").getAsString();

            assertEquals("", Json.parse(new String(conn.login(ann).body, StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("gid").getAsString());
        }
        try (Clients.Conn conn = new Clients.Conn(server)) {
            conn.send(ConnServer.HANDSHAKE, uid + 1, handshake(rsaKey, uid, "noncenon"));
            assertEquals(ConnServer.AUTH_FAILED, conn.read().rescode);
        }
    }

    /** clientType 1, the key's public id, then RSA of the auth token and the nonce, as HandshakeRequest writes it. */
    private static byte[] handshake(JsonObject rsaKey, long uid, String nonce) throws Exception {
        byte[] auth = ConnServer.md5(uid + "::YOUR_AUTH_SALT").getBytes(StandardCharsets.UTF_8);
        ByteBuf raw = Unpooled.buffer();
        raw.writeShort(auth.length).writeBytes(auth).writeShort(nonce.length()).writeBytes(nonce.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(rsaKey.get("public_key").getAsString()))));
        byte[] plain = new byte[raw.readableBytes()];
        raw.readBytes(plain);
        ByteBuf body = Unpooled.buffer();
        body.writeShort(1).writeByte(rsaKey.get("public_id").getAsInt()).writeBytes(cipher.doFinal(plain));
        byte[] bytes = new byte[body.readableBytes()];
        body.readBytes(bytes);
        return bytes;
    }
}
