// Stands in for the app's server: the long connection that com.wellara.conn speaks (frames, handshake, login,
// heartbeat, push delivery, room broadcast subscriptions), on this machine, over Netty.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageCodec;
import io.netty.util.AttributeKey;

/**
 * The user connection (UA) side: one frame codec, a handshake that hands out an RC4 key, login that binds the
 * channel to the uid whose session it names, heartbeat echo, and pushes to a uid (queued while the uid is offline,
 * sent at its login); and the room broadcast (SA) side: subscriptions by liveid, messages to a room's subscribers.
 */
public final class ConnServer {
    // Command codes, as com.wellara.conn.core.constant.MessageCodes names them.
    public static final int HANDSHAKE = 16384;
    public static final int LOGIN = 16386;
    public static final int PUSH = 16388;
    public static final int PUSH_ACK = 16389;
    public static final int SUBSCRIBE = 19459;
    /** SubscribeHandler's action (the body's first two bytes) that leaves the room. */
    public static final int UNSUBSCRIBE = 2 << 8;
    /** Result code of a handled request (SystemCodes.OK). */
    public static final int OK = 0;
    /** Result code when the handshake's auth token does not match its uid. */
    public static final int AUTH_FAILED = 117;

    private static final AttributeKey<String> RC4_KEY = AttributeKey.valueOf("rc4Key");
    private static final AttributeKey<Frame> LAST = AttributeKey.valueOf("lastFrame");
    private static final AttributeKey<Long> UID = AttributeKey.valueOf("uid");

    private final Map<Long, Set<Channel>> online = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> pending = new ConcurrentHashMap<>();
    /** The room (liveid) each broadcast connection subscribed to. */
    private final Map<Channel, String> rooms = new ConcurrentHashMap<>();
    /** The ids of the operator's pop-ups each uid has been pushed. */
    private final Map<Long, Set<Long>> popupsSent = new ConcurrentHashMap<>();
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());
    private final KeyPair rsa;
    private final Api api;
    private EventLoopGroup group;
    private Channel server;

    ConnServer(Api api) {
        this.api = api;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    int start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(2);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Codec(), new Handler());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)).sync().channel();
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    void stop() {
        if (server != null) {
            server.close().awaitUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
        }
    }

    int onlineCount() {
        return online.size();
    }

    boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /**
     * Delivers one push object to every channel the uid is logged in on, or keeps it until the uid logs in.
     */
    void push(long uid, JsonObject msg) {
        Set<Channel> channels = online.get(uid);
        if (channels == null || channels.isEmpty()) {
            pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
            return;
        }
        for (Channel ch : channels) {
            send(ch, uid, msg);
        }
    }

    /** Sends one message to every broadcast connection subscribed to the room. */
    void broadcast(String liveid, JsonElement msg) {
        rooms.forEach((ch, room) -> {
            if (room.equals(liveid)) {
                send(ch, ch.attr(LAST).get().uid, msg);
            }
        });
    }

    private void send(Channel ch, long uid, JsonElement msg) {
        Frame last = ch.attr(LAST).get();
        Frame f = new Frame();
        f.mark = last.mark;
        f.version = last.version;
        f.cmd = PUSH;
        f.seq = (int) (msgIds.get() & 0xFFFF);
        f.uid = uid;
        JsonObject header = new JsonObject();
        header.addProperty("msg-id", msgIds.incrementAndGet());
        f.header = utf8(header.toString());
        f.body = utf8(msg.toString());
        ch.writeAndFlush(f);
    }

    /**
     * Pushes the operator's pop-ups (settings "push_popups", each with OperationDetailEntity's fields) that the uid has
     * not been pushed yet, as OperationObserver reads them (event and item type "popup").
     */
    void pushPopups(long uid) {
        JsonElement popups;
        synchronized (api) {
            popups = api.settings.get("push_popups");
        }
        if (popups == null || !popups.isJsonArray()) {
            return;
        }
        Set<Long> sent = popupsSent.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        for (JsonElement popup : popups.getAsJsonArray()) {
            if (sent.add(popup.getAsJsonObject().get("id").getAsLong())) {
                push(uid, Json.push("popup", CallApi.pairs(popup.getAsJsonObject())));
            }
        }
    }

    /** The operator's new pop-ups go to every user online now; the others get them when they log in. */
    void pushPopups() {
        online.keySet().forEach(this::pushPopups);
    }

    private final class Handler extends SimpleChannelInboundHandler<Frame> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Frame f) throws Exception {
            Channel ch = ctx.channel();
            ch.attr(LAST).set(f);
            Frame reply = f.reply();
            if (f.cmd == HANDSHAKE) {
                handshake(ch, f, reply);
                return;
            } else if (f.cmd == LOGIN) {
                if (!login(ch, f)) {
                    reply.rescode = AUTH_FAILED;
                    ctx.writeAndFlush(reply);
                    return;
                }
                JsonObject result = new JsonObject();
                result.addProperty("gid", "");
                result.addProperty("retcode", 0);
                reply.body = utf8(result.toString());
            } else if (f.cmd == SUBSCRIBE) {
                // stat 0, then the request's domain, group, topic and liveid as they came (after its action)
                reply.body = new byte[f.body.length];
                System.arraycopy(f.body, 2, reply.body, 2, f.body.length - 2);
                subscribe(ch, uidOf(ch, f), f.body);
            } else if (f.cmd == PUSH_ACK) {
                return;
            } else if (f.body.length > 0) {
                JsonElement root = Json.parse(new String(f.body, StandardCharsets.UTF_8));
                JsonElement bus = root.isJsonObject() ? root.getAsJsonObject().get("bus_buf") : null;
                if (bus == null || !bus.isJsonObject()) {
                    return;
                }
                reply.body = utf8(api.onConnMessage(uidOf(ch, f), bus.getAsJsonObject()).toString());
            }
            ctx.writeAndFlush(reply);
            if (f.cmd == LOGIN) {
                List<JsonObject> queued = pending.remove(uidOf(ch, f));
                if (queued != null) {
                    queued.forEach(m -> push(uidOf(ch, f), m));
                }
                pushPopups(uidOf(ch, f));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            rooms.remove(ctx.channel());
            Long uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                online.computeIfPresent(uid, (k, set) -> {
                    set.remove(ctx.channel());
                    return set.isEmpty() ? null : set;
                });
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static long uidOf(Channel ch, Frame f) {
        Long uid = ch.attr(UID).get();
        return uid != null ? uid : f.uid;
    }

    /**
     * Body: action (2), then domain, group, topic and liveid, each a length (2) and its bytes. A subscribe (or the
     * query sent after a reconnect) puts the channel in the liveid's room, an unsubscribe takes it out: the user has
     * left the room.
     */
    private void subscribe(Channel ch, long uid, byte[] body) {
        ByteBuf in = Unpooled.wrappedBuffer(body);
        int action = in.readUnsignedShort();
        for (int i = 0; i < 3; i++) {
            in.skipBytes(in.readUnsignedShort());
        }
        String liveid = in.readCharSequence(in.readUnsignedShort(), StandardCharsets.UTF_8).toString();
        if (action == UNSUBSCRIBE) {
            rooms.remove(ch);
            synchronized (api) {
                api.roomLeaves.forEach(l -> l.accept(uid, liveid));
            }
        } else {
            rooms.put(ch, liveid);
        }
    }

    /**
     * Binds the channel to the uid of the login's common params (bus_buf), or of the frame, when their sid is that
     * uid's session; otherwise the login is refused (the app logs in again with its params of then).
     */
    private boolean login(Channel ch, Frame f) {
        long uid = f.uid;
        JsonObject login = Json.parse(new String(f.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject bus = login.has("bus_buf") && login.get("bus_buf").isJsonObject()
                ? login.getAsJsonObject("bus_buf") : new JsonObject();
        if (bus.has("uid") && bus.get("uid").getAsLong() != 0) {
            uid = bus.get("uid").getAsLong();
        }
        if (api.session(String.valueOf(uid), bus.has("sid") ? bus.get("sid").getAsString() : "") == null) {
            return false;
        }
        ch.attr(UID).set(uid);
        online.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>()).add(ch);
        return true;
    }

    /**
     * Body: clientType (2), publicId (1), then RSA of authLength (2), auth, nonceLength (2), nonce. The answer is
     * {"key": rc4 key} encrypted with RC4 under the nonce; later bodies of the channel go under that key.
     */
    private void handshake(Channel ch, Frame f, Frame reply) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        ByteBuf raw = io.netty.buffer.Unpooled.wrappedBuffer(cipher.doFinal(f.body, 3, f.body.length - 3));
        byte[] auth = new byte[raw.readUnsignedShort()];
        raw.readBytes(auth);
        byte[] nonce = new byte[raw.readUnsignedShort()];
        raw.readBytes(nonce);
        String expected = md5(f.uid + "::YOUR_AUTH_SALT");
        if (!expected.equals(new String(auth, StandardCharsets.UTF_8))) {
            reply.rescode = AUTH_FAILED;
            ch.writeAndFlush(reply);
            return;
        }
        String key = Api.randomLetters(16);
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        reply.body = rc4(utf8(body.toString()), new String(nonce, StandardCharsets.UTF_8));
        ch.writeAndFlush(reply);
        ch.attr(RC4_KEY).set(key);
    }

    /**
     * One frame, big-endian: mark (1), version (2), basic (1), cmd (2), seq (2), uid (4), session (4), rescode (2),
     * bodyLength (2), headLen (4), header (headLen), body (bodyLength).
     */
    public static final class Frame {
        public static final int FIXED_LENGTH = 24;
        public int mark = 9;
        public int version = 2;
        public int basic;
        public int cmd;
        public int seq;
        public long uid;
        public long session;
        public int rescode;
        public byte[] header = new byte[0];
        public byte[] body = new byte[0];

        Frame reply() {
            Frame r = new Frame();
            r.mark = mark;
            r.version = version;
            r.basic = basic;
            r.cmd = cmd;
            r.seq = seq;
            r.uid = uid;
            r.session = session;
            r.rescode = OK;
            return r;
        }

        public void writeTo(ByteBuf out) {
            out.writeByte(mark).writeShort(version).writeByte(basic).writeShort(cmd).writeShort(seq)
                    .writeInt((int) uid).writeInt((int) session).writeShort(rescode)
                    .writeShort(body.length).writeInt(header.length).writeBytes(header).writeBytes(body);
        }

        /**
         * Reads one whole frame, or returns null and leaves the reader index where it was.
         */
        public static Frame readFrom(ByteBuf in) {
            if (in.readableBytes() < FIXED_LENGTH) {
                return null;
            }
            int start = in.readerIndex();
            int bodyLength = in.getUnsignedShort(start + 18);
            long headLength = in.getUnsignedInt(start + 20);
            if (in.readableBytes() < FIXED_LENGTH + headLength + bodyLength) {
                return null;
            }
            Frame f = new Frame();
            f.mark = in.readUnsignedByte();
            f.version = in.readUnsignedShort();
            f.basic = in.readUnsignedByte();
            f.cmd = in.readUnsignedShort();
            f.seq = in.readUnsignedShort();
            f.uid = in.readUnsignedInt();
            f.session = in.readUnsignedInt();
            f.rescode = in.readUnsignedShort();
            in.skipBytes(6);
            f.header = new byte[(int) headLength];
            in.readBytes(f.header);
            f.body = new byte[bodyLength];
            in.readBytes(f.body);
            return f;
        }
    }

    /**
     * Frames in and out; after the handshake, bodies go under the channel's RC4 key (inbound ones may also be gzip).
     */
    private static final class Codec extends ByteToMessageCodec<Frame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Frame f, ByteBuf out) {
            String key = ctx.channel().attr(RC4_KEY).get();
            if (key != null && f.body.length > 0) {
                f.body = rc4(f.body, key);
            }
            f.writeTo(out);
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws IOException {
            Frame f;
            while ((f = Frame.readFrom(in)) != null) {
                String key = ctx.channel().attr(RC4_KEY).get();
                if (key != null && f.body.length > 0) {
                    f.body = gunzipIfGzip(rc4(f.body, key));
                }
                out.add(f);
            }
        }
    }

    static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes();
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    private static byte[] gunzipIfGzip(byte[] data) throws IOException {
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
