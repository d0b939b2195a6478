package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Test-side users of the server: HTTP calls as the app's URL builder makes them (common uid/sid in the query, a
 * POST's params as a JSON body), and a socket speaking the long connection's frames.
 */
final class Clients {
    private Clients() {
    }

    static JsonObject call(AppServer server, String key, JsonObject user, String json) throws Exception {
        String query = user == null ? "" : "?uid=" + user.get("uid").getAsLong() + "&sid="
                + URLEncoder.encode(user.get("sid").getAsString(), StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key + query))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return Json.parse(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** Logs in by phone code, reading the code the server texted. */
    static JsonObject login(AppServer server, String phone) throws Exception {
        String smsId = call(server, "GET_SMS_CODE", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\"}")
                .get("sms_id").getAsString();
        return call(server, "SMS_CODE_LOGIN", null, "{\"dial_code\":\"86\",\"phone_number\":\"" + phone + "\",\"sms_id\":\""
                + smsId + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
    }

    static final class Conn implements AutoCloseable {
        private final Socket socket;
        private final ByteBuf in = Unpooled.buffer();
        String key;

        Conn(AppServer server) throws IOException {
            socket = new Socket(server.host(), server.connPort());
            socket.setSoTimeout(5000);
        }

        /** Sends a frame; with a key, its body goes under RC4 as the app's encrypt handler sends it. */
        void send(int cmd, long uid, byte[] body) throws IOException {
            ConnServer.Frame f = new ConnServer.Frame();
            f.cmd = cmd;
            f.uid = uid;
            f.body = key != null && body.length > 0 ? ConnServer.rc4(body, key) : body;
            ByteBuf out = Unpooled.buffer();
            f.writeTo(out);
            byte[] bytes = new byte[out.readableBytes()];
            out.readBytes(bytes);
            socket.getOutputStream().write(bytes);
        }

        void sendJson(int cmd, long uid, String json) throws IOException {
            send(cmd, uid, json.getBytes(StandardCharsets.UTF_8));
        }

        /** The next frame, its body decrypted when a key is set. */
        ConnServer.Frame read() throws IOException {
            InputStream stream = socket.getInputStream();
            ConnServer.Frame f;
            while ((f = ConnServer.Frame.readFrom(in)) == null) {
                byte[] chunk = new byte[4096];
                int n = stream.read(chunk);
                if (n < 0) {
                    throw new IOException("closed");
                }
                in.writeBytes(chunk, 0, n);
            }
            if (key != null && f.body.length > 0) {
                f.body = ConnServer.rc4(f.body, key);
            }
            return f;
        }

        JsonObject readJson() throws IOException {
            return Json.parse(new String(read().body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** Logs the uid in on this connection, as LoginHandler sends it, and returns the login reply. */
        ConnServer.Frame login(JsonObject user) throws IOException {
            long uid = user.get("uid").getAsLong();
            sendJson(ConnServer.LOGIN, uid, "{\"uid\":" + uid + ",\"bus_buf\":{\"uid\":" + uid + ",\"sid\":\""
                    + user.get("sid").getAsString() + "\"}}");
            return read();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
