/*
 * Keeps the UA connect, handshake and login timeouts and the heartbeat interval as persisted
 * IntPreference values. Each key uses one shared prefix, has a default of 10 and is checked by
 * isValidTimeout. applyConfig writes the server's values and then starts the connection.
 */
package com.ralmevia.queen.conn.config;

import com.ralmevia.queen.conn.connect.ConnectionInitializer;
import com.ralmevia.queen.conn.stats.IntPreference;

import xin.banana.util.ChainablePredicate;

/**
 * <pre>
 *     desc   : UA 连接超时时间
 * </pre>
 */
public class ConnTimeouts {
    private static final String keyPrefix = "queen.conn.timeout-";
    /**
     * Accepts 1 to 99 only; a field missing from the JSON stays 0 after parsing and fails this
     * check, as does 100.
     */
    private static final ChainablePredicate<Integer> validator = ConnTimeouts::isValidTimeout;

    // UA 连接超时时间
    public static final IntPreference uaConnectTimeout = new IntPreference(
            keyPrefix + "ua-connect",
            10,
            validator
    );

    // UA 握手超时时间
    public static final IntPreference uaHandshakeTimeout = new IntPreference(
            keyPrefix + "ua-handshake",
            10,
            validator
    );

    // 登录超时时间
    public static final IntPreference uaLoginTimeout = new IntPreference(
            keyPrefix + "ua-login",
            10,
            validator
    );

    // 心跳间隔时间
    public static final IntPreference heartbeatInterval = new IntPreference(
            keyPrefix + "heartbeat-interval",
            10,
            validator
    );

    private ConnTimeouts() {
    }

    private static boolean isValidTimeout(Integer timeout) {
        return timeout > 0 && timeout < 100;
    }

    /**
     * Only these four fields are stored here; saconnect_timeout, subscribe_timeout and the httpdns
     * settings are not. startConnection runs after every applied config, including one with
     * unchanged values.
     */
    public static void applyConfig(ConnConfig config) {
        heartbeatInterval.save(config.heartbeat_interval);
        uaConnectTimeout.save(config.uaconnect_timeout);
        uaHandshakeTimeout.save(config.handshake_timeout);
        uaLoginTimeout.save(config.ua_login_timeout);

        ConnectionInitializer.startConnection();
    }
}
