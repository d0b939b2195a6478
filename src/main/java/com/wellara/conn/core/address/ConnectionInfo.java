package com.wellara.conn.core.address;

import android.text.TextUtils;

/**
 * 长连接服务端地址: host 和 port
 */
public class ConnectionInfo {
    public final String host;
    public final int port;

    public ConnectionInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * null, 空 host 或端口不在 1..65535 时不可用
     */
    public static boolean isValid(ConnectionInfo info) {
        return info != null && !TextUtils.isEmpty(info.host) && info.port > 0 && info.port <= 0xFFFF;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionInfo that = (ConnectionInfo) o;

        // Two null hosts count as equal, which matches hashCode using 0 for a null host.
        return port == that.port && TextUtils.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + port;
        return result;
    }

    @Override
    public String toString() {
        // A null host prints as "null:port".
        return host + ":" + port;
    }
}
