package com.wellara.conn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.wellara.conn.broadcast.BroadcastConnection;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.auth.CryptoParams;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.crypto.CryptoSession;
import com.wellara.conn.core.crypto.RsaKey;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;
import com.wellara.conn.ua.UaConnection;
import com.wellara.conn.ua.UaConnectionManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * 长连接库的全局配置; {@link #init} 之前各项取 {@link ConnConfig} 的默认值
 */
public class Config {
    private static final Config instance = new Config();

    /**
     * Two threads shared by every connection for timed and background work.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> new Thread(r, "InkeConn"));

    private static final RsaSession rsaSession = new RsaSession();

    private volatile Context context;
    /**
     * Used until init: session 0 and ProtocolConsts.DEFAULT.
     */
    private volatile ConnConfig config = new ConnConfig(UInt32.valueOf(0), ProtocolConsts.DEFAULT);
    private volatile Map<Integer, List<ConnectionInfo>> broadcastHosts = Collections.emptyMap();

    private Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    /**
     * 保存配置并启动用户连接 (uid 取自登录参数); 连接已在时只确认它在连
     */
    public void init(Context context, ConnConfig config) {
        // The application context is kept so the static singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.config = config;
        // optInt gives 0 when the login params have no uid.
        int uid = getLoginParams().optInt("uid");
        // The connection is encrypted only when the version equals ProtocolConsts.ENCRYPTED.
        UaConnectionManager.start(UInt32.valueOf(uid & UInt32.MAX_VALUE), ProtocolConsts.ENCRYPTED.equals(config.version));
    }

    private static ConnConfig config() {
        return instance.config;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static Logger getLogger() {
        return config().logger;
    }

    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static UInt32 getSession() {
        return config().session;
    }

    public static ScheduledExecutorService scheduler() {
        return scheduler;
    }

    public static UaConnection createUaConnection(UInt32 userId, boolean needEncrypt) {
        return config().connectionFactory.create(userId, needEncrypt);
    }

    public static BroadcastConnection createBroadcastConnection(UInt32 uid) {
        return new BroadcastConnection(uid);
    }

    public static ConnectionInfo uaConnectionInfo() {
        return config().addressProvider.get();
    }

    /**
     * 连接配置 (slot_saip) 里各广播 slot 的地址, 由取到配置的一方交来
     */
    public static void setBroadcastHosts(Map<Integer, List<ConnectionInfo>> hosts) {
        // The whole map is replaced. Through the volatile field, readers see either the old map or
        // the new one.
        instance.broadcastHosts = hosts;
    }

    /**
     * 该 slot 的第一个地址 (配置解析时已打乱); 配置没有这个 slot 时为 null
     */
    public static ConnectionInfo broadcastConnectionInfo(int slot) {
        List<ConnectionInfo> hosts = instance.broadcastHosts.get(slot);
        return hosts == null || hosts.isEmpty() ? null : hosts.get(0);
    }

    public static int uaConnectTimeout() {
        return config().connectTimeoutMs;
    }

    public static int broadcastConnectTimeout() {
        return config().connectTimeoutMs;
    }

    /**
     * 心跳间隔, 单位: 秒
     */
    public static long heartbeatInterval() {
        // Milliseconds to whole seconds, at least 1. For example, 10000 gives 10, and 500 gives 1,
        // not 0.
        return Math.max(1, config().heartbeatIntervalMs / 1000);
    }

    /**
     * 连续三个心跳间隔读不到数据就断开
     */
    public static int getReadTimeoutSeconds() {
        // For example, a 10 s heartbeat gives a 30 s read timeout.
        return (int) heartbeatInterval() * 3;
    }

    public static int handshakeTimeoutMillis() {
        // protocol is in seconds. For example, 10 gives 10000 ms. Login and subscribe delays use
        // the same value.
        return config().protocol * 1000;
    }

    public static int getLoginDelay() {
        return config().protocol * 1000;
    }

    public static int getSubscribeDelay() {
        return config().protocol * 1000;
    }

    /**
     * 每次取一份新的登录参数
     */
    public static JSONObject getLoginParams() {
        JSONObject params = config().atomProvider.get();
        // A null from the provider becomes an empty object, so callers never get null.
        return params != null ? params : new JSONObject();
    }

    /**
     * 身份验证的签名: md5(key + runcode + time)
     */
    public static String sign(CryptoParams params) {
        // Plain concatenation with no separators.
        return Utils.md5(params.key + params.runCode + params.time);
    }

    public static CryptoSession rsaEncryptor() {
        return rsaSession;
    }

    /**
     * 用服务端下发的 RSA 公钥 (Base64 的 X.509 编码) 加密握手数据
     */
    static class RsaSession implements CryptoSession {
        private volatile RsaKey key;

        @Override
        public RsaKey getKey() {
            return key;
        }

        @Override
        public void setKey(RsaKey key) {
            this.key = key;
        }

        @Override
        public byte[] encrypt(byte[] input) {
            try {
                // The key must be set first. A null key fails here and comes out as
                // IllegalStateException, like any other failure in this block.
                byte[] encoded = Base64.decode(key.publicKey, Base64.DEFAULT);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // With PKCS#1 padding, the input can be at most the key size in bytes minus 11.
                // For example, 245 bytes for a 2048-bit key.
                return cipher.doFinal(input);
            } catch (Exception e) {
                throw new IllegalStateException("rsa encrypt failed", e);
            }
        }
    }
}
