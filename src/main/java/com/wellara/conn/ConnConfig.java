package com.wellara.conn;

import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.ua.UaConnection;
import com.wellara.conn.ua.UaConnectionFactory;

import org.json.JSONObject;

import xin.banana.util.ValueSupplier;

/**
 * 长连接的配置, 填好后交给 {@link Config#init}
 */
public class ConnConfig {
    /**
     * 每个包头里的 session 字段
     */
    public final UInt32 session;
    /**
     * 协议版本, {@code ProtocolConsts.ENCRYPTED} 时用户连接先握手再登录
     */
    public final UInt16 version;

    /**
     * Config reads these public fields on each call, so changing them after init takes effect at
     * the next read.
     */
    public UaConnectionFactory connectionFactory = UaConnection::createConnection;
    /**
     * 握手, 登录, 订阅各步等待回包的时间, 单位: 秒
     */
    public int protocol = 10;
    public int maxRetryCount = 120;
    public int connectTimeoutMs = 10 * 1000;
    /**
     * In milliseconds; Config turns this into whole seconds.
     */
    public int heartbeatIntervalMs = 10 * 1000;
    /**
     * 每次建立用户连接时取一次服务端地址
     */
    public ValueSupplier<ConnectionInfo> addressProvider = () -> null;
    /**
     * 登录参数 (公共参数), 其中的 uid 是用户连接的 uid
     */
    public ValueSupplier<JSONObject> atomProvider = JSONObject::new;
    public Logger logger = Logger.DEFAULT;

    public ConnConfig(UInt32 session, UInt16 version) {
        this.session = session;
        this.version = version;
    }
}
